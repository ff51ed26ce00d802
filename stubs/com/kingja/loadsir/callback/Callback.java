// Stand-in for LoadSir's Callback: the base of a load state (loading, empty, error ...).
package com.kingja.loadsir.callback;

public abstract class Callback {
}
