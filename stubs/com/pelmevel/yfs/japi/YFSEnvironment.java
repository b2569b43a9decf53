/* Stand-in of the host platform's environment type (not the host's code). */
package com.pelmevel.yfs.japi;

public interface YFSEnvironment {
}
