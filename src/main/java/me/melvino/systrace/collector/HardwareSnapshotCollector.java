/*
 * Builds one HardwareSnapshot by reading each value from SystemStats at call time and wrapping it
 * in the nested records. The CPU load reading depends on the tick sample SystemStats stores, so
 * each collect call also moves that baseline forward.
 */
package me.melvino.systrace.collector;

import java.util.List;

public class HardwareSnapshotCollector {
    public static HardwareSnapshot collect() {
        HardwareSnapshot.Cpu cpu = new HardwareSnapshot.Cpu(SystemStats.getCpuName(), SystemStats.getLogicalCoreCount(), SystemStats.getCpuLoadPercent());
        HardwareSnapshot.Memory mem = new HardwareSnapshot.Memory(SystemStats.getSystemTotalMemory(), SystemStats.getSystemAvailableMemory());
        // Keeps only model and size from each disk; toList yields an unmodifiable list.
        List<HardwareSnapshot.Disk> disks = SystemStats.getDisks().stream()
                .map(d -> new HardwareSnapshot.Disk(d.getModel(), d.getSize()))
                .toList();
        HardwareSnapshot.Os os = new HardwareSnapshot.Os(SystemStats.getOsName(), SystemStats.getOsVersion(), SystemStats.getArch());
        return new HardwareSnapshot(cpu, mem, disks, os);
    }
}
