/*
 * Holds a boolean in a Compose snapshot state with structural equality, so enable or disable only
 * notifies readers when the value really changes; getFlag hands the same object out typed as
 * read-only State.
 */
package com.bramerel.map.mapxusmap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

public final class BooleanFlag{
    public MutableState<Boolean> flag;
    public BooleanFlag(boolean flag) {
        this.flag = SnapshotStateKt.mutableStateOf(flag, SnapshotStateKt.structuralEqualityPolicy());
    }

    public void enable(){
        flag.setValue(true);
    }

    public void disable(){
        flag.setValue(false);
    }

    public State<Boolean> getFlag() {
        return flag;
    }
}
