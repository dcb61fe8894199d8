package com.mivorio.dev628990.app824303;

public final class AdSingleton
{

    /**
     * Private, so the holder's instance stays the only one.
     */
    private AdSingleton()
    {

    }

    // Holds the single instance, created on first access
    static final class InstanceHolder
    {
        public static final AdSingleton instance = new AdSingleton();
    }
}
