/*
 * Immutable records grouping CPU, memory, disk and OS readings into one hardware snapshot that the
 * collectors fill and serialize.
 */
package me.melvino.systrace.collector;

import java.util.List;

public record HardwareSnapshot(Cpu cpu, Memory memory, List<Disk> disks, Os os) {
    public record Cpu(String name, int cores, double loadPercent) {}
    public record Memory(long totalBytes, long availableBytes) {}
    public record Disk(String model, long sizeBytes) {}
    public record Os(String name, String version, String arch) {}
}
