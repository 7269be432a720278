/*
 * Holds navigation tuning constants, map layer and source names, sample building and floor ids
 * with a recorded indoor track, and helpers that classify buildings and reshape POI text. The
 * building helpers compare an id or a venue type string for exact equality against the constants
 * declared here. The POI helpers test a name for localized pieces: the get functions return a
 * piece from its first match to the end of the name, and the remove functions delete it.
 * convertPoiName and convertPoiFloor combine these so that, for the building matched by
 * isMTRExhibitionStation, those pieces are taken out of the name and appended to the floor label
 * instead.
 */
package com.bramerel.barrierfree.page.constant

import android.content.Context

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.FakeIndoorLocation
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

/**
 * All members sit on a singleton object, so callers use Configs.member with no instance; the
 * Context parameters are only used to resolve string resources, and isVenueRange does not read its
 * Context at all.
 */
object Configs {
    /**
     * Route types are plain Int codes rather than an enum, so code that stores or compares route
     * types works with the raw numbers 0 and 1.
     */
    const val ROUTE_TYPE_WALKING = 0
    const val ROUTE_TYPE_WHEELCHAIR = 1
    /**
     * The mode codes run 0 to 3 with no gaps; as plain Ints, a new mode needs a number distinct
     * from these four.
     */
    const val NAV_MODE_NORMAL = 0 // 导航模式(默认)
    const val NAV_MODE_GOD = 1 // 模拟导航模式
    const val NAV_MODE_INSTRUCTION = 2 // 喇叭模式
    const val NAV_MODE_FULL_SCREEN = 3 // 全屏模式
    /**
     * Declared Long with the L suffix, unlike the Int delays further down, so it mixes with Long
     * time values without conversion.
     */
    const val NAV_MODE_FULL_SCREEN_CLICK_INTERVAL = 500L //全屏模式下点击屏幕的间隔
    /**
     * The station limits below are exactly double the plain ones: 30 becomes 60 outdoors and 10
     * becomes 20 indoors.
     */
    const val OUTDOOR_DEVIATION_LIMIT = 30
    const val INDOOR_DEVIATION_LIMIT = 10 // 偏离路线后，重新进入路线室内的偏差值(米)
    const val OUTDOOR_DEVIATION_LIMIT_STATION = 60 // 火车站 偏离路线后，重新进入路线室内的偏差值(米)
    const val INDOOR_DEVIATION_LIMIT_STATION = 20 //火车站 偏离路线后，重新进入路线室内的偏差值(米)
    /**
     * These two are Double, while the limits above are Int; the outdoor value of 120.0 is four
     * times the indoor value of 30.0.
     */
    const val DEVIATION_LIMIT_INDOOR = 30.0 // 进入室内的偏差值
    const val DEVIATION_LIMIT_OUTDOOR = 120.0 // 每次偏差计算的阈值
    /**
     * The station count of 10 is twice this 5, which matches the 200% noted on the station line.
     */
    const val INACCURACY_COUNT = 5 // 记点个数,进入室内用来计算室内外点个数
    const val INACCURACY_COUNT_STATION = 10 // 记点个数,进入室内用来计算室内外点个数(总数的200%)
    const val MAX_DEVIATION_COUNT = 120 // 一定时间内的记点个数

    /**
     * LONG_DISTANCE_INSTRUCTION is 10 while LONG_DISTANCE_INSTRUCTION_APPROACHING further down is
     * 8, two less.
     */
    const val LONG_DISTANCE_INSTRUCTION = 10  //离拐弯点10米时短提示
    /**
     * The direction loop at 1600 ms is longer than the correction loop at 600 ms, so in 4800 ms
     * the correction sound repeats 8 times and the direction sound 3 times.
     */
    const val SOUND_TRACK_CORRECT_INTERVAL = 600L //路径修正音效的循环的时间间隔,单位，毫秒
    const val SOUND_TRACK_DIRECTION_INTERVAL = 1600L // 路径方向音效的循环的时间间隔,单位，毫秒
    /**
     * These three delays are Int rather than Long; Kotlin does not widen implicitly, so passing
     * them where a Long is expected needs toLong().
     */
    const val TICKET_INSTRUCTION_DELAY = 5_000 // 从购票页第一次进入导航页喇叭指令时间间隔
    const val FIRST_INSTRUCTION_DELAY = 10000 // 第一条导航指令促发的时间间隔
    const val FORWARD_BACKWARD_LEAST_INTERVAL_TIME = 1000 // 前进后退的最短时间间隔
    /**
     * Both distances are Double; the arrival distance of 7.0 is larger than the route buffer of
     * 3.0.
     */
    const val ARRIVAL_DISTANCE = 7.0 // 到达目的地的时候距离终点多少米发出了喇叭指令
    const val NAV_ROUTE_BUFFER_DISTANCE = 3.0 //偏离路线的阈值
    const val MAX_SKIP_NAV_INSTRUCTION_UPDATE_POINT = 1 // 每次跳过多少个导航指令点

    /**
     * Each pair gives the low and high bound of a window in degrees. Left is 240 to 300 and right
     * is 60 to 120, each 60 degrees wide, and each is the mirror of the other under 360 minus the
     * angle.
     */
    const val DIRECTION_LEFT_DEGREE_LESS = 240.0 // 左转角度范围
    const val DIRECTION_LEFT_DEGREE_GREATER = 300.0
    const val DIRECTION_RIGHT_DEGREE_LESS = 60.0 // 右转角度范围
    const val DIRECTION_RIGHT_DEGREE_GREATER = 120.0
    /**
     * The keep-direction pair uses 60 and 300, the same values as the right window's lower edge
     * and the left window's upper edge.
     */
    const val DIRECTION_CORRECT_DEGREE_LESS = 60.0 // 保持原方向的角度范围
    const val DIRECTION_CORRECT_DEGREE_GREATER = 300.0
    const val LONG_DISTANCE_INSTRUCTION_APPROACHING = 8
    /**
     * isStation matches these against IndoorBuildingInfo.type with exact, case-sensitive equality;
     * they are plain vals, not const.
     */
    val VENUE_TYPE_SUBWAY_STATION = "transportation.subway_station"
    val VENUE_TYPE_RAIL_STATION = "transportation.rail_station"

    const val BUILDINGID_FLOOR_PROPERTY = "maphive-building-floor"

    /**
     * Each source name here has a layer name built from the same stem. ROUTE_NEXT_SOURCE_NAME and
     * MAPHIVE_ROUTE_INDOOR_NEXT_LAYER_NAME are the two without such a partner.
     */
    const val ROUTE_BUFFER_LINE_SOURCE_NAME = "maphive-route-buffer-line-source"
    const val ROUTE_BUFFER_LINE_LAYER_NAME = "maphive-route-buffer-line-layer"
    const val ROUTE_NEXT_LINE_SOURCE_NAME = "maphive-route-next-line-source"
    const val ROUTE_NEXT_LINE_LAYER_NAME = "maphive-route-next-line-layer"
    const val ROUTE_PAST_LINE_SOURCE_NAME = "maphive-route-past-line-source"
    const val ROUTE_PAST_LINE_LAYER_NAME = "maphive-route-past-line-layer"
    const val ROUTE_ADSORB_LINE_SOURCE_NAME = "maphive-route-adsorb-line-source"
    const val ROUTE_ADSORB_LINE_LAYER_NAME = "maphive-route-adsorb-line-layer"
    const val ROUTE_REMAINING_DISTANCE_SOURCE_NAME = "maphive-route-remaining-distance-source"
    const val ROUTE_REMAINING_DISTANCE_LAYER_NAME = "maphive-route-remaining-distance-layer"
    const val ROUTE_NEXT_SOURCE_NAME = "route_next_source_name"
    const val MAPHIVE_ROUTE_INDOOR_NEXT_LAYER_NAME = "maphive-route-indoor-next-layer"

    const val ROUTE_INDOOR_NEXT_ICON_NAME = "next-marker"

    /**
     * Five layer names are collected here. ROUTE_BUFFER_LINE_LAYER_NAME is not listed, so anything
     * that iterates this array leaves that layer out.
     */
    val BF_LAYERS = arrayOf(
        MAPHIVE_ROUTE_INDOOR_NEXT_LAYER_NAME,
        ROUTE_NEXT_LINE_LAYER_NAME,
        ROUTE_PAST_LINE_LAYER_NAME,
        ROUTE_ADSORB_LINE_LAYER_NAME,
        ROUTE_REMAINING_DISTANCE_LAYER_NAME
    )

    /**
     * A plain val rather than const, so Kotlin callers read it the same way but Java callers go
     * through a getter.
     */
    val fakePositionFrequency: Long = 1000

    /**
     * As a const it is inlined at every use site, so changing it needs every user to be rebuilt.
     */
    const val IS_HAVE_ACCESS = false

    /**
     * The is functions below compare against these ids. fakeBuilding is checked by
     * isMTRExhibitionStation, fakeBuildingExhibition by isExhibitionCentre and
     * fakeBuildingCentralStation by isMTRCentralStation. fakeBuildingHKOffice is the building of
     * every entry in fakePositionList.
     */
    val fakeBuilding = "f938027b7e1243a380d89062fb861df4"
    val fakeBuildingFSYFC = "vivocity_foshan_d3fmv9"
    val fakeBuildingPrinceStation = "083d6437b7f84752bf6992a4239930ee"
    val fakeBuildingExhibition = "hkconventionexhibitioncentre_hk_ej0ute"
    val fakeBuildingCentralStation =
        "centralstation_hk_c2f2870848494060bb81dd74eb5f4148"
    val fakeBuildingHKOffice = "e103ad6a938442779073791dfab95657"
    /**
     * fakeFloor and fakeFloorL4 hold the same text, as do fakeFloor2 and fakeFloorL2.
     * convertPoiFloor compares against fakeFloorL2.
     */
    val fakeFloor = "L4"
    val fakeFloor1 = "L5"
    val fakeFloor2 = "L2"
    val fakeFloor23 = "23F"
    val fakeFloorL4 = "L4"
    val fakeFloorL2 = "L2"
    val fakeFloorG = "G"
    val fakeFloorU1 = "U1"
    val fakeBuildingNull = ""
    val fakeFloorNull = ""

    /**
     * Every entry uses fakeBuildingHKOffice and fakeFloor23, and successive points differ only by
     * millionths of a degree. Two consecutive entries are identical, so stepping through the list
     * in order stays on one position for two steps at that point.
     */
    val fakePositionList = listOf(
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339443685847954, 114.14917810096216)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339439413031457, 114.14918438093758)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339433711046127, 114.14918749216747)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339433638407186, 114.14918958722279)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33942780072057, 114.14918812075877)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33942667678008, 114.14918657044365)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339434558960406, 114.14919584618076)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339437126658012, 114.14920477629653)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339431957604944, 114.1492118157393)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339432776401395, 114.14921753522043)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33943507277283, 114.14922309754473)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339440397034195, 114.14923203811458)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339444863795833, 114.14924139245744)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339447683387846, 114.14924807564256)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33937586915809, 114.14916545261713)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339378161816654, 114.1491626296619)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339381282395465, 114.1491607017869)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339384402965692, 114.149160770635)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33938701405428, 114.1491602886801)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339389434091572, 114.149158773912)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339391981499162, 114.1491579476798)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339393446262804, 114.1491581542424)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339395229439518, 114.1491647640995)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33939745842534, 114.14916765590283)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339398031596275, 114.1491708231168)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33939930529148, 114.14917529855467)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.3394001968841, 114.1491790165901)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33940198006931, 114.14918349200957)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339404081684634, 114.149187898581)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339406055921017, 114.1491921674378)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339407966468002, 114.1491992592683)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33941102336526, 114.14920573141086)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339411851268338, 114.1492091051874)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339413698134294, 114.1492128920893)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339416245541443, 114.1492191576692)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33940892498869, 114.14920628132285)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339412552446788, 114.1492152005133)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339414502109733, 114.1492212817177)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339416877904227, 114.1492261079432)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33941807568715, 114.1492301228572)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33941903275172, 114.14923305630492)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339420722249088, 114.1492386791613)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339422154916065, 114.1492423831063)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33942374806476, 114.14924680804711)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33942448051461, 114.1492494974558)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339425967036533, 114.1492532794517)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339426960735082, 114.1492559403475)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33942828676672, 114.14925900134779)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339428720225087, 114.1492624787008)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33942958896708, 114.1492646329279)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339430228727352, 114.1492684905775)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339432200003685, 114.1492729749234)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33943392030079, 114.14927693281123)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33943369497773, 114.14926964621742)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339433100786238, 114.1492740658802)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339434770851256, 114.1492782772364)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33943592183968, 114.14928135934497)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33943735423989, 114.1492845662645)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339438357962365, 114.1492881893697)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339439717342046, 114.1492913848175)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33944073167521, 114.14929492899881)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339442268898424, 114.149297910607)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33944235123542, 114.14929840709488)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339443009921126, 114.1493023789124)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339444006856226, 114.1493043891425)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33944565272583, 114.14930545369361)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339449811996445, 114.1493022389981)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33945400183454, 114.14929935146006)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339459276032485, 114.149296714911)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339463933147698, 114.14929478729)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33946471659344, 114.14929893989915)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33946606878058, 114.14929608999131)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.3394697675605, 114.14929352823265)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339474107617917, 114.1492934043616)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339475424149356, 114.1492924829933)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33947753561641, 114.14929063887871)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339479112318244, 114.1492900001587)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339481401618798, 114.1492879422153)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33948236249296, 114.14928744848322)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33948462801318, 114.14928667625776)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.3394862883263, 114.14928597009612)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339487354033267, 114.1492852510741)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33948835607579, 114.14928500559671)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339485846973133, 114.1492781640895)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339485846973133, 114.1492781640895)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339483209247362, 114.1492728336114)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33948300724819, 114.14926990062446)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339480816852728, 114.1492651239608)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339478838681842, 114.1492587688583)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33947808196055, 114.14925663520597)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339476546012264, 114.149253089636)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339477835199872, 114.149246937501)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339486582977855, 114.1492442331731)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33949131525719, 114.1492443725553)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339496676900552, 114.1492429489983)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33950074966394, 114.14924071858206)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339506636409865, 114.1492405861279)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339512717259808, 114.1492410884726)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339515110480633, 114.14923783877)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33951869551504, 114.14923507851705)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339521593938358, 114.1492332678693)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33952679884149, 114.1492319707595)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339529834112653, 114.1492301816168)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33953374533921, 114.1492301919489)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33953639235554, 114.1492271331685)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33954274691881, 114.1492276785633)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33954449329181, 114.14922508258144)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33954704563108, 114.14922064928112)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33955036731227, 114.14922192664795)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33955445277917, 114.14922271971108)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339556336000072, 114.1492201452343)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339557223919556, 114.1492166589964)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33956058059499, 114.14921975475983)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33956775382839, 114.14922148631541)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339570425513372, 114.1492161653016)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339571940379685, 114.1492121732348)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339573300886883, 114.1492072505046)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339572011998527, 114.1492064436454)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339570240178645, 114.1492029926485)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339567517617837, 114.1491962196645)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339566977411707, 114.1491929621929)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339565247762962, 114.1491881581408)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33956390638744, 114.14918462368678)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339562199009592, 114.1491786145319)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339561069258593, 114.1491766240951)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.33955766722643, 114.14916762926492)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339552332431495, 114.1491616543217)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339550434674393, 114.1491664539111)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339545674589004, 114.1491685420689)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339542964346336, 114.1491673901637)),
        FakeIndoorLocation(fakeBuildingHKOffice, fakeFloor23, LatLng(22.339541480113823, 114.1491671085253)),
    )

    //判断是否在室内范围(当前始终为 true)
    fun isVenueRange(location: IndoorLocation?, context: Context): Boolean {
        // Neither location nor context is read, so a null location also gives true.
        return true
    }

    //判断是否是场馆(当前始终为 true)
    fun isVenue(info: IndoorBuildingInfo?): Boolean {
        // info is not read, so null info gives true as well.
        return true
    }

    //判断是否是地铁站或火车站，根据返回信息判断
    fun isStation(info: IndoorBuildingInfo?): Boolean {
        // Null info gives false, and so does any other type string, including case variants of the
        // two constants.
        return info != null && (info.type == VENUE_TYPE_SUBWAY_STATION || info.type == VENUE_TYPE_RAIL_STATION)
    }

    fun isExhibitionCentre(string: String?): Boolean {
        // The blank check only short-circuits: equality with a non-blank constant already rejects
        // null and blank input.
        return !string.isNullOrBlank() && string == fakeBuildingExhibition
    }

    fun isMTRCentralStation(string: String?): Boolean {
        // Follows the same exact-match pattern as isExhibitionCentre, against
        // fakeBuildingCentralStation.
        return !string.isNullOrBlank() && string == fakeBuildingCentralStation
    }

    fun isMTRExhibitionStation(string: String?): Boolean {
        // This is the gate for every convertPoi function below. It matches fakeBuilding, not
        // fakeBuildingExhibition.
        return !string.isNullOrBlank() && string == fakeBuilding
    }

    fun isSbEnablingVillage(string: String?): Boolean {
        // The id is written inline instead of being one of the building constants above, so a
        // search of those constants will not find it.
        return !string.isNullOrBlank() && string == "2683fe97a6d24b6b9553a02733636149"
    }

    /* POI */
    fun isPoiNameNearExit(name: String?, context: Context): Boolean {
        // Both texts must appear somewhere in the name, in any order, and the match is
        // case-sensitive. getString resolves them in the context's current locale, so names in
        // another language never match.
        return !name.isNullOrBlank()
            && name.contains(context.getString(R.string.near))
            && name.contains(context.getString(R.string.exit))
    }

    fun isPoiAreaName(name: String?, context: Context): Boolean {
        // Either of the two area texts is enough for true.
        return !name.isNullOrBlank()
            && (name.contains(context.getString(R.string.paid_area))
            || name.contains(context.getString(R.string.unpaid_area)))
    }

    fun isPoiNameEXC(name: String?, context: Context): Boolean {
        // Only the exc text is required, anywhere in the name and case-sensitively.
        return !name.isNullOrBlank()
            && name.contains(context.getString(R.string.exc))
    }

    fun getPoiNameNearExit(name: String?, context: Context): String {
        // The result runs from the first occurrence of the near text to the end, so any exit text
        // placed before it is left out. For example, if near and exit resolved to "near" and
        // "Exit", the name "Lift near Exit B" gives "near Exit B". A name that does not match
        // gives an empty string.
        return if (isPoiNameNearExit(name, context))
            (name!!.substring(
                name.indexOf(context.getString(R.string.near)),
                name.length
            )) else ""
    }

    fun getPoiAreaName(name: String?, context: Context): String {
        // paid_area is tested first, so a name containing both texts reports paid_area. The
        // resource text itself is returned, not the matching piece of the name.
        if (!name.isNullOrBlank()) {
            if (name.contains(context.getString(R.string.paid_area))) {
                return context.getString(R.string.paid_area)
            }
            if (name.contains(context.getString(R.string.unpaid_area))) {
                return context.getString(R.string.unpaid_area)
            }
        }
        return ""
    }

    fun removePoiNameNearExit(name: String?, context: Context): String {
        // Deletes every occurrence of the suffix found by getPoiNameNearExit, not only the
        // trailing one. A null or blank name gives an empty string, and callers here invoke it
        // only after isPoiNameNearExit has matched.
        return if (!name.isNullOrBlank()) name.replace(getPoiNameNearExit(name, context), "") else ""
    }


    fun removePoiAreaName(name: String?, context: Context): String {
        // Both area texts are removed, paid first and then unpaid from that result, each at every
        // occurrence. Spaces around the removed text stay in place, and a null or blank name gives
        // an empty string.
        var result = ""
        if (!name.isNullOrBlank()) {
            result = name.replace(context.getString(R.string.paid_area), "")
            result = result.replace(context.getString(R.string.unpaid_area), "")
        }
        return result
    }

    fun removePoiNameEXC(name: String?, context: Context): String {
        // Works like removePoiNameNearExit, using the EXC piece; the callers here use it only
        // after isPoiNameEXC has matched.
        return if (!name.isNullOrBlank()) name.replace(getPoiNameEXC(name, context), "") else ""
    }

    fun getPoiNameEXC(name: String?, context: Context): String {
        // Follows getPoiNameNearExit, with the exc text as the only marker: the result runs from
        // its first occurrence to the end.
        return if (isPoiNameEXC(name, context))
            (name!!.substring(
                name.indexOf(context.getString(R.string.exc)),
                name.length
            )) else ""
    }

    fun convertPoiAddress(poiItem: PoiItem, context: Context): String {
        // Only an address exactly equal to the exhibition_centre text is replaced, and partial
        // matches pass through. A null address reaches the !! below and throws
        // NullPointerException.
        var result = poiItem.address
        if (isMTRExhibitionStation(poiItem.buildingId)) {
            if (result == context.getString(R.string.exhibition_centre)) {
                result = context.getString(R.string.exhibition_centre_station)
            }
        }
        return result!!
    }

    fun convertPoiName(poiItem: PoiItem, context: Context): String {
        var result = poiItem.poiName
        // Pieces are removed in the order area name, EXC, near exit, and each test reads the name
        // as already shortened. Buildings other than fakeBuilding get poiName back unchanged,
        // while a null poiName fails every test and then throws at the !!.
        if (isMTRExhibitionStation(poiItem.buildingId) && isPoiAreaName(result, context)) {
            result = removePoiAreaName(result, context)
        }
        if (isMTRExhibitionStation(poiItem.buildingId) && isPoiNameEXC(result, context)) {
            result = removePoiNameEXC(result, context)
        }
        if (isMTRExhibitionStation(poiItem.buildingId) && isPoiNameNearExit(result, context)) {
            result = removePoiNameNearExit(result, context)
        }
        return result!!
    }

    /**
     * Each check below reads the POI name left after earlier pieces are removed, and pieces are
     * appended in a fixed order:
     * the concourse label (floor "L2" only), then the EXC suffix, then the near-exit suffix, then
     * the area name. For example, with originalFloor "L2" on that floor the result starts "L2 "
     * plus the station_concourse text.
     */
    fun convertPoiFloor(poiItem: PoiItem, originalFloor: String, context: Context): String {
        var result = originalFloor
        // This checks poiItem.floor, not originalFloor, so the concourse label depends on the
        // POI's own floor id.
        if (isMTRExhibitionStation(poiItem.buildingId) && poiItem.floor == fakeFloorL2) {
            result += " ${context.getString(R.string.station_concourse)}"
        }
        // floorId starts as the POI name and is cut after each append, so a later test cannot
        // match a piece already used.
        var floorId = poiItem.poiName
        // Each appended piece is preceded by one space, so an empty originalFloor yields a result
        // that starts with a space.
        if (isMTRExhibitionStation(poiItem.buildingId) && isPoiNameEXC(floorId, context)) {
            result += " ${getPoiNameEXC(floorId, context)}"
            floorId = removePoiNameEXC(floorId, context)
        }
        if (isMTRExhibitionStation(poiItem.buildingId) && isPoiNameNearExit(floorId, context)) {
            result += " ${getPoiNameNearExit(floorId, context)}"
            floorId = removePoiNameNearExit(floorId, context)
        }
        if (isMTRExhibitionStation(poiItem.buildingId) && isPoiAreaName(floorId, context)) {
            result += " ${getPoiAreaName(floorId, context)}"
            floorId = removePoiAreaName(floorId, context)
        }
        return result
    }


}
