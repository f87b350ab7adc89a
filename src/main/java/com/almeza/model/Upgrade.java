/*
 * Holds upgrade data in four public fields that are read and written directly.
 */
package com.almeza.model;

public class Upgrade {

	public int version;
    public String apkurl;
    public int filelen;
    public String feature;

}
