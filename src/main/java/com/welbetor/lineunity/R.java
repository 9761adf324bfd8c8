package com.welbetor.lineunity;

public final class R {
	public static final class style {
		public static final int LineSdk_AuthActivityAnimationStyle = 0x7f0900bb;
		public static final int LineSdk_AuthenticationActivity = 0x7f0900bc;
	}
	public static final class layout {
		public static final int linesdk_activity_lineauthentication = 0x7f030023;
	}
}
