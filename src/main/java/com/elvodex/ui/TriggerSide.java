package com.elvodex.ui;

/**
 * Where a trigger strip sits: the edge's middle, its bottom corner, or the added strip at its top.
 */
public enum TriggerSide {
    EnumTriggerSideLeft,
    EnumTriggerSideLeftBottom,
    EnumTriggerSideLeftAdd,
    EnumTriggerSideRight,
    EnumTriggerSideRightBottom,
    EnumTriggerSideRightAdd
}
