/* Stand-in of the host platform's YFS_Category implementation (not the host's code). */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Category;

public class YFS_CategoryImpl extends YFS_Category {
}
