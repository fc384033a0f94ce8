package io.gitee.chearnee.fw.common.processor;

/**
 * desc:过滤器
 */
public interface IProcessor<S,R> {

    /**
     * Returns false by default, so Processor.setFilters drops the processor unless this is
     * overridden to return true.
     */
    default boolean support(){
        return false;
    }

    /**
     * 处理前拦截
     * @param s
     * @return
     */
    boolean beforeProcess(final S s);

    /**
     * 开始处理业务
     * @param s
     * @param filterChain
     */
    R processing(final S s, final IProcessorChain<S,R> filterChain);

    /**
     * 业务处理完成之后
     * @param s
     * @param r
     */
    void afterProcess(final S s , final R r);


    /**
     * 框架销毁回调
     */
    default void destroy(){

    }
}
