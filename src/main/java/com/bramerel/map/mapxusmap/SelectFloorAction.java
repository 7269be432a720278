package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SelectFloorAction extends Lambda<Unit> implements Function0<Unit> {
    public final String $buildingId;
    public final String $floorCode;
    public final String $floorId;
    public final LocationPlugin this$0;

    /**
     * Constructor order is floor id, plugin, building id, floor code, which differs from the field
     * order.
     */
    public SelectFloorAction(String str, LocationPlugin locationPlugin, String str2, String str3) {
        super(0);
        this.$floorId = str;
        this.this$0 = locationPlugin;
        this.$buildingId = str2;
        this.$floorCode = str3;
    }

    @Override // hc.Function0
    public Unit invoke() {
        String str = this.$floorId;
        // a known floor id wins; otherwise select by building and floor code
        if (!(str == null || StringsKt.isBlank(str))) {
            this.this$0.getBramerelMap().selectFloorById(this.$floorId, 0, null);
        } else {
            IBramerelMap bramerelMap = this.this$0.getBramerelMap();
            String str2 = this.$buildingId;
            // Null building id or floor code is passed on as an empty string.
            if (str2 == null) {
                str2 = "";
            }
            String str3 = this.$floorCode;
            if (str3 == null) {
                str3 = "";
            }
            bramerelMap.selectBuilding(str2, str3, 0, null);
        }
        return Unit.INSTANCE;
    }
}
