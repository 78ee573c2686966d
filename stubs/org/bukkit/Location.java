// Stand-in for Bukkit's Location: a place in the console server's one world and the direction faced.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final double x, y, z;
    private Vector direction;

    public Location(double x, double y, double z, Vector direction) { this.x = x; this.y = y; this.z = z; this.direction = direction; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector getDirection() { return direction; }
    public Location setDirection(Vector vector) { direction = vector; return this; }
    @Override public Location clone() { return new Location(x, y, z, direction); }
    @Override public String toString() { return x + " " + y + " " + z + " facing " + direction; }
}
