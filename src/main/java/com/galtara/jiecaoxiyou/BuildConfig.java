package com.galtara.jiecaoxiyou;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
