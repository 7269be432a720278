package com.bramerel.map.mapxusmap;

import l0.l2_2;

/**
 * Wraps a Boolean; enable and disable only ever write true or false.
 */
public final class BooleanFlag{
    public l0.w0_2<Boolean> flag;
    public BooleanFlag(boolean flag) {
        this.flag = p9.e_2.H0(flag);
    }

    public void enable(){
        flag.setValue(true);
    }

    public void disable(){
        flag.setValue(false);
    }

    public l2_2<Boolean> getFlag() {
        return flag;
    }
}
