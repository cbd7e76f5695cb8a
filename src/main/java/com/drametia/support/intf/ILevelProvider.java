/*
 * Declares an integer level that implementing objects can set and report.
 */
package com.drametia.support.intf;

public interface ILevelProvider
{
    void setLevel(int level);

    int getLevel();
}
