/*
 * Four int edges and a city name, all public, with nothing enforcing the order of the edges.
 */
package com.caldedor.model;

public final class LocationInfo {
    public int top;
    public int left;
    public int right;
    public int bottom;
    public String city;
}
