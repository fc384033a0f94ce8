/*
 * Registers two ordered steps, one unsupported step and ProcessorFactory in a plain Spring
 * context, then runs the built processor over a mutable list that records each hook. A step's
 * beforeProcess can stop the chain, processing appends its name and passes control on,
 * afterProcess runs as the chain unwinds, and the lambda passed in acts as the final link. Closing
 * the context is expected to destroy only the supported steps, in order.
 */
package io.gitee.chearnee.fw.common;

import static org.assertj.core.api.Assertions.assertThat;

import io.gitee.chearnee.fw.common.processor.IProcessor;
import io.gitee.chearnee.fw.common.processor.IProcessorChain;
import io.gitee.chearnee.fw.common.processor.Processor;
import io.gitee.chearnee.fw.common.processor.ProcessorFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.annotation.Order;

class ProcessorTest {

    /**
     * Static because destroy takes no argument and has nowhere else to record; cleared at the
     * start of the test.
     */
    static final List<String> EVENTS = new ArrayList<>();

    abstract static class Step implements IProcessor<List<String>, String> {
        @Override
        public boolean support() {
            return true;
        }

        @Override
        public boolean beforeProcess(List<String> s) {
            // A "stop@Name" entry in the list makes that step refuse to run.
            return !s.contains("stop@" + name());
        }

        @Override
        public String processing(List<String> s, IProcessorChain<List<String>, String> chain) {
            s.add(name());
            return chain.processing(s);
        }

        @Override
        public void afterProcess(List<String> s, String r) {
            s.add("after-" + name());
        }

        @Override
        public void destroy() {
            EVENTS.add("destroy-" + name());
        }

        String name() {
            return getClass().getSimpleName();
        }
    }

    @Order(2)
    static class Second extends Step {
    }

    @Order(1)
    static class First extends Step {
    }

    static class Unsupported extends Step {
        @Override
        public boolean support() {
            return false;
        }
    }

    @Test
    void runsSupportedProcessorsInOrderThenTheFinalChainAndDestroysThem() {
        EVENTS.clear();
        // Registration order is deliberately scrambled; @Order is expected to put First before
        // Second, and Unsupported to be left out.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                Second.class, Unsupported.class, First.class, ProcessorFactory.class);
        Processor<List<String>, String> processor = context.getBean(ProcessorFactory.class).getProcessor();

        List<String> trail = new ArrayList<>();
        // The final lambda sees the list after both steps have added their names, giving
        // "First,Second".
        assertThat(processor.processing(trail, s -> String.join(",", s))).isEqualTo("First,Second");
        // After hooks run in reverse order as each step returns from the chain.
        assertThat(trail).containsExactly("First", "Second", "after-Second", "after-First");

        List<String> stopped = new ArrayList<>(List.of("stop@Second"));
        // Second refuses, so the expected result is null and Second never adds its name, yet
        // First's after hook still runs.
        assertThat(processor.processing(stopped, s -> "end")).isNull();
        assertThat(stopped).containsExactly("stop@Second", "First", "after-First");

        context.close();
        // Unsupported is absent because a step whose support returns false is not part of the
        // processor.
        assertThat(EVENTS).containsExactly("destroy-First", "destroy-Second");
    }
}
