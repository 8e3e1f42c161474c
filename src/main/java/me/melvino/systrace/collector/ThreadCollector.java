/*
 * Captures every live thread's stack in one Thread.getAllStackTraces call and converts it into
 * plain records a JSON library can serialize. Each stack element becomes a StackFrame with a
 * module label from buildModule, each thread a ThreadInfo, and the list is sorted by thread id
 * before being wrapped in a ThreadSnapshot. Nothing is cached, so each call reflects the threads
 * at that moment.
 */
package me.melvino.systrace.collector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 通用、可序列化的线程快照工具
 * 用法：ThreadSnapshot snap = ThreadCollector.collect();
 *      // 然后丢给 Jackson/Gson 随意序列化
 */
public final class ThreadCollector {

    /* 防止实例化 */
    private ThreadCollector() {}

    /* ---------- 核心入口 ---------- */
    public static ThreadSnapshot collect() {
        Map<Thread, StackTraceElement[]> all = Thread.getAllStackTraces();

        List<ThreadInfo> threads = new ArrayList<>(all.size());
        for (Map.Entry<Thread, StackTraceElement[]> entry : all.entrySet()) {
            Thread t = entry.getKey();
            StackTraceElement[] stack = entry.getValue();

            // Frames keep the element order, innermost call first; a thread with an empty stack
            // gets an empty list.
            List<StackFrame> frames = new ArrayList<>(stack.length);
            for (StackTraceElement st : stack) {
                frames.add(new StackFrame(
                        st.getClassName(),
                        st.getMethodName(),
                        st.getFileName(),
                        st.getLineNumber(),
                        buildModule(st)
                ));
            }

            // A thread whose getThreadGroup returns null is recorded with the group "unknown".
            threads.add(new ThreadInfo(
                    t.getId(),
                    t.getName(),
                    t.getState().name(),
                    t.getThreadGroup() != null
                            ? t.getThreadGroup().getName()
                            : "unknown",
                    frames
            ));
        }

        /* 按线程 ID 排序，保证输出顺序稳定 */
        threads.sort(Comparator.comparingLong(ThreadInfo::id));
        return new ThreadSnapshot(threads);
    }

    /* ---------- 对外托盘（纯 DTO） ---------- */
    /** 整次快照 */
    public record ThreadSnapshot(List<ThreadInfo> threads) {}

    /** 单条线程 */
    public record ThreadInfo(long id, String name, String state,
                             String group, List<StackFrame> stack) {}

    /** 单帧调用 */
    public record StackFrame(String clazz, String method,
                             String file, int line,
                             String module) {}

    /* ---------- Java 9+ 模块信息 ---------- */
    private static String buildModule(StackTraceElement st) {
        // Yields null for frames outside a named module, the bare name when no version is
        // recorded, otherwise name@version.
        if (st.getModuleName() == null) return null;          // classpath
        if (st.getModuleVersion() == null) return st.getModuleName();
        return st.getModuleName() + "@" + st.getModuleVersion();
    }
}
