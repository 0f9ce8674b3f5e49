/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.strategy;

public class ModuleStrategy {
    public final String name;
    public final int schedulePriority;
    public final int memoryCachePriority;
    public final int diskCachePriority;
    public final boolean preloadWithSmall;
    public final boolean scaleFromLarge;

    public ModuleStrategy(String name, int schedulePriority, int memoryCachePriority, int diskCachePriority,
                          boolean preloadWithSmall, boolean scaleFromLarge) {
        this.name = name;
        this.schedulePriority = schedulePriority;
        this.memoryCachePriority = memoryCachePriority;
        this.diskCachePriority = diskCachePriority;
        this.preloadWithSmall = preloadWithSmall;
        this.scaleFromLarge = scaleFromLarge;
    }
}
