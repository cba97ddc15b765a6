package cn.ralneza.android.core.base.newlogger;

public final class R {

    private R() {}

}
