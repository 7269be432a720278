package com.bramerel.map.mapxusmap.overlay.route

/**
 * What a paragraph starts or ends at: the route's own start or end, a building gate, or the
 * connector (and its direction) that takes the route to another floor.
 */
enum class ParagraphTurningType {
    StartEndPoint,
    BuildingGate,
    ElevatorUp,
    ElevatorDown,
    EscalatorUp,
    EscalatorDown,
    RampUp,
    RampDown,
    StairsUp,
    StairsDown
}
