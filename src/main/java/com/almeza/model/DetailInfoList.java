package com.almeza.model;

/**
 * Element of a DetailInfosList detail list.
 */
public class DetailInfoList {

}
