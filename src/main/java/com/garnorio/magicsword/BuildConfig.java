package com.garnorio.magicsword;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
