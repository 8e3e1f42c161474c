/*
 * Exposes JVM heap figures from Runtime and system-wide CPU, memory, OS and disk data from the
 * OSHI library through static getters. The OSHI handles and the disk list are created once, when
 * the class is first loaded, so the first caller pays the hardware enumeration cost and later
 * calls reuse them. CPU load is the one stateful reading: it is measured between a stored tick
 * sample and the current ticks, and each call replaces that sample.
 */
package me.melvino.systrace.collector;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.software.os.OperatingSystem;

/**
 * 跨平台系统/JVM 实时状态工具
 */
public final class SystemStats {

    /* ===== 缓存实例，避免重复枚举硬件 ===== */
    private static final Runtime RUNTIME = Runtime.getRuntime();
    private static final SystemInfo OSHI = new SystemInfo();
    private static final CentralProcessor CPU   = OSHI.getHardware().getProcessor();
    private static final GlobalMemory     MEMORY = OSHI.getHardware().getMemory();
    private static final OperatingSystem  OS     = OSHI.getOperatingSystem();
    /**
     * Read once at class load, so disks attached later do not show up in getDisks.
     */
    private static final List<HWDiskStore>      DISKS  = OSHI.getHardware().getDiskStores();

    // 可选：JDK 自带桥接（总内存/CPU 时间），获取不到就返回 null
    private static final OperatingSystemMXBean OS_BEAN = tryGetBean();
    private static long[] prevTicks = CPU.getSystemCpuLoadTicks();

    private SystemStats() {}

    /* ---------- 工具初始化 ---------- */
    private static OperatingSystemMXBean tryGetBean() {
        try {
            return (OperatingSystemMXBean)
                    ManagementFactory.getOperatingSystemMXBean();
        } catch (Throwable ignore) { return null; }
    }

    /* ---------- Java 进程内存 ---------- */
    public static long getMaxMemoryBytes() {
        return RUNTIME.maxMemory();
    }

    public static long getUsedMemoryBytes() {
        // Used heap is committed heap minus its free part; headroom not yet committed up to
        // maxMemory is not counted.
        return RUNTIME.totalMemory() - RUNTIME.freeMemory();
    }

    public static int getMemoryUsagePercent() {
        long max = RUNTIME.maxMemory();
        // Truncated integer percentage of the maximum heap: 512 MiB used of 2048 MiB gives 25; a
        // non-positive max returns 0 instead of dividing.
        return max > 0 ? (int) (getUsedMemoryBytes() * 100 / max) : 0;
    }

    /* ---------- 系统级内存 ---------- */
    public static long getSystemTotalMemory() {
        return MEMORY.getTotal();          // OSHI
    }

    public static long getSystemAvailableMemory() {
        return MEMORY.getAvailable();      // OSHI
    }

    /* ---------- CPU ---------- */
    // 计算连续两次调用的 CPU 使用率
    private static long[] prevCpuTicks = CPU.getSystemCpuLoadTicks();

    public static double getCpuLoadPercent() {
        // OSHI gives a 0 to 1 fraction over the interval since the stored ticks; the first call
        // measures from class loading.
        double load = CPU.getSystemCpuLoadBetweenTicks(prevCpuTicks);
        // Resampling here makes the next call cover only the time after this one, so two calls
        // close together measure a very short interval.
        prevCpuTicks = CPU.getSystemCpuLoadTicks();
        // Negative results are clamped to 0 and the fraction scaled, so 0.25 becomes 25.0.
        return load < 0 ? 0 : load * 100;
    }

    public static String getCpuName() {
        return CPU.getProcessorIdentifier().getName();
    }

    public static int getLogicalCoreCount() {
        return CPU.getLogicalProcessorCount();
    }

    /* ---------- OS & 架构 ---------- */
    public static String getOsName() {
        return OS.getFamily(); // Windows / Linux / macOS / FreeBSD ...
    }

    public static String getOsVersion() {
        return OS.getVersionInfo().getVersion();
    }

    public static String getArch() {
        // Reads the JVM's os.arch property instead of asking OSHI.
        return System.getProperty("os.arch");
    }

    /* ---------- 磁盘 ---------- */
    public static List<HWDiskStore> getDisks() {
        // Returns the cached list itself, so every caller shares the same instance.
        return DISKS;
    }

}
