/*
 * The next step of a processor chain: it takes the input and returns the result.
 */
package io.gitee.chearnee.fw.common.processor;

public interface IProcessorChain<S, R> {

    R processing(final S s);

}
