/* Stand-in of the host platform's YFS_Item implementation (not the host's code). */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item;

public class YFS_ItemImpl extends YFS_Item {
}
