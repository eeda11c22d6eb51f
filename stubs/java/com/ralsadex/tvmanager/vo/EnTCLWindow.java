/* Stand-in for the TV vendor SDK's video windows: only the main window is used. */
package com.ralsadex.tvmanager.vo;

public enum EnTCLWindow {
	EN_TCL_MAIN
}
