package com.obdaNor.builders;

/**
 * Element type of PropertyViewList.
 */
public class PropertyView {
}
