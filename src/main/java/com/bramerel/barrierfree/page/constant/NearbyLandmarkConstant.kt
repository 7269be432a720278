/*
 * Builds NearbyLandmark records for a fixed set of places. Titles, addresses and keywords are read
 * from string resources through the passed Context, while coordinates, building ids and floor ids
 * are hard-coded. Each per-place factory method returns a new record on every call.
 * getNearbyLandmarksList reuses two of those factories, adds inline entries, and uses its flag to
 * choose between a long list and a two-entry list. Nothing is cached, so every call repeats the
 * resource lookups and picks up the Context's current resource configuration, such as its locale.
 */
package com.bramerel.barrierfree.page.constant

import android.content.Context
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.NearbyLandmark

/**
 * The object has no fields, so its methods can be called in any order and need nothing but a
 * usable Context.
 */
object NearbyLandmarkConstant {
    /**
     * This is the only factory that sets a floorId ("B3") as well as a buildingId. The full list
     * puts it among the other B3 entries, in the slot between nearby_poi_20 and nearby_poi_22.
     */
    fun getHongKongConventionExhibitionCentre(context: Context): NearbyLandmark {
        // The title is resolved on each call, so it follows the Context's resource configuration
        // at call time rather than at class load.
        val landmark = context.getString(R.string.nearbyLandmarks_1)
        // Fields are passed by name, so the call does not depend on NearbyLandmark's parameter
        // order, and any field left out falls back to that class's default.
        return NearbyLandmark(
            buildingId = "hkconventionexhibitioncentre_hk_ej0ute",
            title = landmark,
            latitude = 22.28249479892,
            longitude = 114.17314441636,
            floorId = "B3"
        )
    }

    /**
     * Sets a buildingId but no floorId, so that field keeps whatever default NearbyLandmark
     * declares. This entry heads the full list and comes second in the short one.
     */
    fun getMTRStationExhibitionCenter(context: Context): NearbyLandmark {
        val landmark = context.getString(R.string.nearbyLandmarks_2)
        return NearbyLandmark(
            buildingId = "f938027b7e1243a380d89062fb861df4",
            title = landmark,
            latitude = 22.28163001354,
            longitude = 114.17533718014
        )
    }

    /**
     * The id and the coordinates (latitude about 1.30, longitude about 103.86) mark this as a
     * Singapore building. getNearbyLandmarksList includes neither this entry nor the two factories
     * below it, so these three are reached only by calling them directly.
     */
    fun getBugisJunction(context: Context): NearbyLandmark {
        // The title is resolved inline instead of through a local; the effect is the same, one
        // getString per call.
        return NearbyLandmark(
            buildingId = "bugisjunction_singapore_bb7b9227aa8b49fba05bc54b737a5c44",
            title = context.getString(R.string.nearbyLandmarks_3),
            latitude = 1.29914571794,
            longitude = 103.85545238603
        )
    }

    /**
     * This sits about 0.0012 degrees of longitude west of Bugis Junction and 0.0005 degrees of
     * latitude north of it. Like that entry, it passes no floorId.
     */
    fun getBugisPlus(context: Context): NearbyLandmark {
        return NearbyLandmark(
            buildingId = "bugisplus_singapore_45606660710a493da07211eb55b15770",
            title = context.getString(R.string.nearbyLandmarks_4),
            latitude = 1.29966923696,
            longitude = 103.85421221042
        )
    }

    /**
     * Unlike the two Bugis ids, this buildingId is a bare hex string with no place prefix, as is
     * the MTR exhibition-centre id, so no code should read meaning from the id's shape.
     */
    fun getRedhillMtrStation(context: Context): NearbyLandmark {
        // These coordinates lie about 0.039 degrees of longitude west of the Bugis pair, far more
        // than the 0.0012 degrees that separate the two Bugis entries from each other.
        return NearbyLandmark(
            buildingId = "98e4993fd84c4376b300c65d2af3eb02",
            title = context.getString(R.string.nearbyLandmarks_5),
            latitude = 1.28965732236,
            longitude = 103.81676673926
        )
    }

    /**
     * Returns a new list on each call. With fullDataset true it yields 31 entries: the two
     * building factories plus 29 inline points of interest built from nearby_poi_1 to 20 and
     * nearby_poi_22 to 30. nearby_poi_21 has no inline entry because the convention-centre factory
     * fills that position. With fullDataset false it yields only the two building entries. Inline
     * entries carry an address and a poiName from resources but no buildingId, so a caller that
     * needs a buildingId gets one only from the two factory entries.
     */
    fun getNearbyLandmarksList(context: Context, fullDataset: Boolean): List<NearbyLandmark> {
        // Order matters to any caller that shows or indexes the list. The full branch runs the
        // floorless MTR entry first, then groups by floorId: A1 (one), A2 (four), A3 (twelve), B1
        // (one), B2 (two) and B3 (ten, counting the convention centre).
        return if (fullDataset) {
            // nearby_poi_1 and nearby_poi_18 share exactly the same coordinates but differ in
            // floorId (A1 versus B1). Matching an entry by latitude and longitude alone can
            // therefore land on either one, so title or floorId must be compared too.
            listOf(
                getMTRStationExhibitionCenter(context),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_1),
                    latitude = 22.280938699980105,
                    longitude = 114.17558380718079,
                    address = context.getString(R.string.nearby_poi_1_address),
                    poiName = context.getString(R.string.nearby_poi_1_keyword),
                    floorId = "A1"
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_2),
                    latitude = 22.28211779122195,
                    longitude = 114.17911716421999,
                    address = context.getString(R.string.nearby_poi_2_address),
                    poiName = context.getString(R.string.nearby_poi_2_keyword),
                    floorId = "A2"
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_3),
                    latitude = 22.282031073951,
                    longitude = 114.178710810215,
                    address = context.getString(R.string.nearby_poi_3_address),
                    poiName = context.getString(R.string.nearby_poi_3_keyword),
                    floorId = "A2"
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_4),
                    latitude = 22.28300030735,
                    longitude = 114.17626775618,
                    address = context.getString(R.string.nearby_poi_4_address),
                    poiName = context.getString(R.string.nearby_poi_4_keyword),
                    floorId = "A2"
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_5),
                    latitude = 22.28199157646933,
                    longitude = 114.1774400845153,
                    address = context.getString(R.string.nearby_poi_5_address),
                    poiName = context.getString(R.string.nearby_poi_5_keyword),
                    floorId = "A2"
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_6),
                    latitude = 22.281186565732423,
                    longitude = 114.17681140839518,
                    address = context.getString(R.string.nearby_poi_6_address),
                    poiName = context.getString(R.string.nearby_poi_6_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_7),
                    latitude = 22.279331249711458,
                    longitude = 114.17613690387061,
                    address = context.getString(R.string.nearby_poi_7_address),
                    poiName = context.getString(R.string.nearby_poi_7_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_8),
                    latitude = 22.280577478368432,
                    longitude = 114.17629215035083,
                    address = context.getString(R.string.nearby_poi_8_address),
                    poiName = context.getString(R.string.nearby_poi_8_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_9),
                    latitude = 22.27925900567443,
                    longitude = 114.17718484943444,
                    address = context.getString(R.string.nearby_poi_9_address),
                    poiName = context.getString(R.string.nearby_poi_9_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_10),
                    latitude = 22.280685846308682,
                    longitude = 114.1763891828867,
                    address = context.getString(R.string.nearby_poi_10_address),
                    poiName = context.getString(R.string.nearby_poi_10_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_11),
                    latitude = 22.280035635447840,
                    longitude = 114.17548678266593,
                    address = context.getString(R.string.nearby_poi_11_address),
                    poiName = context.getString(R.string.nearby_poi_11_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_12),
                    latitude = 22.279592670000,
                    longitude = 114.178135300000,
                    address = context.getString(R.string.nearby_poi_12_address),
                    poiName = context.getString(R.string.nearby_poi_12_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_13),
                    latitude = 22.278879718231880,
                    longitude = 114.17626013634842,
                    address = context.getString(R.string.nearby_poi_13_address),
                    poiName = context.getString(R.string.nearby_poi_13_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_14),
                    latitude = 22.278003696707810,
                    longitude = 114.17277963440736,
                    address = context.getString(R.string.nearby_poi_14_address),
                    poiName = context.getString(R.string.nearby_poi_14_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_15),
                    latitude = 22.280523295307667,
                    longitude = 114.17663176548331,
                    address = context.getString(R.string.nearby_poi_15_address),
                    poiName = context.getString(R.string.nearby_poi_15_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_16),
                    latitude = 22.278858697186944,
                    longitude = 114.17835626670988,
                    address = context.getString(R.string.nearby_poi_16_address),
                    poiName = context.getString(R.string.nearby_poi_16_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_17),
                    latitude = 22.281214139160040,
                    longitude = 114.17688502146898,
                    address = context.getString(R.string.nearby_poi_17_address),
                    poiName = context.getString(R.string.nearby_poi_17_keyword),
                    floorId = "A3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_18),
                    latitude = 22.280938699980105,
                    longitude = 114.17558380718079,
                    address = context.getString(R.string.nearby_poi_18_address),
                    poiName = context.getString(R.string.nearby_poi_18_keyword),
                    floorId = "B1",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_19),
                    latitude = 22.284180674374703,
                    longitude = 114.17378862435551,
                    address = context.getString(R.string.nearby_poi_19_address),
                    poiName = context.getString(R.string.nearby_poi_19_keyword),
                    floorId = "B2",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_20),
                    latitude = 22.28286733,
                    longitude = 114.178948,
                    address = context.getString(R.string.nearby_poi_20_address),
                    poiName = context.getString(R.string.nearby_poi_20_keyword),
                    floorId = "B2",
                ),
                getHongKongConventionExhibitionCentre(context),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_22),
                    latitude = 22.280351675699660,
                    longitude = 114.17333265332461,
                    address = context.getString(R.string.nearby_poi_22_address),
                    poiName = context.getString(R.string.nearby_poi_22_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_23),
                    latitude = 22.28106810465,
                    longitude = 114.17247589334,
                    address = context.getString(R.string.nearby_poi_23_address),
                    poiName = context.getString(R.string.nearby_poi_23_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_24),
                    latitude = 22.279798147387503,
                    longitude = 114.17297088780317,
                    address = context.getString(R.string.nearby_poi_24_address),
                    poiName = context.getString(R.string.nearby_poi_24_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_25),
                    latitude = 22.279791735605556,
                    longitude = 114.17178985317521,
                    address = context.getString(R.string.nearby_poi_25_address),
                    poiName = context.getString(R.string.nearby_poi_25_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_26),
                    latitude = 22.28125546352,
                    longitude = 114.17365417376,
                    address = context.getString(R.string.nearby_poi_26_address),
                    poiName = context.getString(R.string.nearby_poi_26_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_27),
                    latitude = 22.280199914435638,
                    longitude = 114.17159965463468,
                    address = context.getString(R.string.nearby_poi_27_address),
                    poiName = context.getString(R.string.nearby_poi_27_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_28),
                    latitude = 22.280179126939018,
                    longitude = 114.17109508589726,
                    address = context.getString(R.string.nearby_poi_28_address),
                    poiName = context.getString(R.string.nearby_poi_28_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_29),
                    latitude = 22.28052220145434,
                    longitude = 114.17479796904742,
                    address = context.getString(R.string.nearby_poi_29_address),
                    poiName = context.getString(R.string.nearby_poi_29_keyword),
                    floorId = "B3",
                ),
                NearbyLandmark(
                    title = context.getString(R.string.nearby_poi_30),
                    latitude = 22.28014395548695,
                    longitude = 114.1726728369825,
                    address = context.getString(R.string.nearby_poi_30_address),
                    poiName = context.getString(R.string.nearby_poi_30_keyword),
                    floorId = "B3",
                )
            )
        } else {
            // The short list puts the convention centre first and the MTR entry second, the
            // reverse of their order in the full list. An index taken from one branch does not
            // carry over to the other.
            listOf(getHongKongConventionExhibitionCentre(context), getMTRStationExhibitionCenter(context))
        }
    }
}
