package com.alviza.citates;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
