package com.evrebex.myou.androidos;

public final class R {
}
