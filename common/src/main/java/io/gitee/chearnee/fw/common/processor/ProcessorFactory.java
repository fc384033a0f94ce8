/*
 * Spring bean that receives every IProcessor bean through its constructor. After injection it
 * wraps the supported ones in one shared Processor, and it forwards container shutdown to that
 * Processor.
 */
package io.gitee.chearnee.fw.common.processor;

import java.util.List;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"rawtypes", "unchecked"})
public class ProcessorFactory implements InitializingBean, DisposableBean {

    private final List<IProcessor<?,?>> processors;

    private Processor processor;

    @Override
    public void afterPropertiesSet() throws Exception {
        processor = new Processor<>();
        processor.setFilters(processors);
    }

    // The single Processor is unchecked-cast to whatever S and R the caller asks for. It is null
    // until afterPropertiesSet has run.
    public <S, R> Processor<S, R> getProcessor() {
        return processor;
    }

    @Override
    public void destroy() throws Exception {
        processor.destroy();
    }

    public ProcessorFactory(final List<IProcessor<?,?>> processors) {
        this.processors = processors;
    }
}
