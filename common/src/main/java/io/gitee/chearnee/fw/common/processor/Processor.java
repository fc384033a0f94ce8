/*
 * Runs a sorted list of IProcessor filters around a final chain step, servlet-filter style. Each
 * processing call builds a fresh VirtualProcessChain. Every filter continues the walk by calling
 * chain.processing(s) from inside its own processing method.
 */
package io.gitee.chearnee.fw.common.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.core.annotation.AnnotationAwareOrderComparator;

/**
 * desc 程序处理器
 */
public class Processor<S, R> implements IProcessor<S, R> {

    @Override
    public void destroy() {
        // Only processors kept by setFilters get this callback; any dropped because support() was
        // false are never destroyed here.
        if (processors.isEmpty()) {
            return;
        }
        for (IProcessor<S, R> processor : processors) {
            processor.destroy();
        }

    }

    private List<? extends IProcessor<S, R>> processors = new ArrayList<>();

    public void setFilters(List<? extends IProcessor<S, R>> processors) {
        // support() defaults to false, so a processor joins only if it overrides it. The
        // comparator honours Ordered and @Order, with lower values running first.
        final List<? extends IProcessor<S, R>> supported = processors.stream().filter(IProcessor::support).collect(Collectors.toList());
        AnnotationAwareOrderComparator.sort(supported);
        this.processors = new ArrayList<>(supported);
    }

    @Override
    public boolean beforeProcess(S s) {
        return true;
    }

    @Override
    public R processing(S s, IProcessorChain<S, R> iProcessorChain) {
        return new VirtualProcessChain<>(iProcessorChain, this.processors).processing(s);
    }

    @Override
    public void afterProcess(S s, R r) {

    }


    private static class VirtualProcessChain<S, R> implements IProcessorChain<S, R> {

        private final IProcessorChain<S, R> originalChain;
        private final List<? extends IProcessor<S, R>> additionalFilters;
        /**
         * Index of the next filter. A chain object serves one processing call, so the position is
         * never shared across calls.
         */
        private int currentPosition = 0;

        VirtualProcessChain(IProcessorChain<S, R> chain, List<? extends IProcessor<S, R>> additionalFilters) {
            this.originalChain = chain;
            this.additionalFilters = additionalFilters;
        }

        @Override
        public R processing(S s) {
            if (currentPosition == additionalFilters.size()) {
                return originalChain.processing(s);
            }
            currentPosition++;
            IProcessor<S, R> nextFilter = additionalFilters.get(currentPosition - 1);
            R result = null;
            // If beforeProcess returns false, the walk stops and null is returned. Later filters
            // and the original chain are skipped, and this filter's afterProcess is not called.
            if (nextFilter.beforeProcess(s)) {
                result = nextFilter.processing(s, this);
                nextFilter.afterProcess(s, result);
            }
            return result;
        }
    }
}
