/* Stand-in for the TV vendor SDK's input sources: the TV tuner (the default) and external storage. */
package com.ralsadex.tvmanager.vo;

public enum EnTCLInputSource {
	EN_TCL_ATV, EN_TCL_STORAGE
}
