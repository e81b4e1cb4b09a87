/*
 * Single callback that asks the implementer to reload its list.
 */
package com.weltavio.canya.custom;

public interface ReloadList {

    void reloadList();
}
