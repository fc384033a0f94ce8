/*
 * Paged response body built from a MyBatis-Plus IPage or from a plain list, with an option to map
 * each record to another type. Extending QueryPage carries current and pageSize next to the total
 * and page counts.
 */
package io.gitee.chearnee.fw.web.page;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ResultPage<T> extends QueryPage {

    private Long totalPage;
    private Long total;
    private List<T> records;

    /**
     * Only the records are set: totalPage and total stay null, while current and pageSize read
     * back as the defaults 1 and 10.
     */
    public static <T> ResultPage<T> restPage(List<T> list) {
        ResultPage<T> result = new ResultPage<>();
        result.setRecords(list);
        return result;
    }

    public static <T> ResultPage<T> restPage(IPage<T> pageInfo) {
        ResultPage<T> result = new ResultPage<>();
        // The page count comes from IPage, e.g. total 25 with size 10 gives 3.
        result.setTotalPage(pageInfo.getPages());
        // Values pass through the setters unchecked, but the inherited getters replace
        // non-positive ones, e.g. a size of -1 reads back as 10.
        result.setCurrent(pageInfo.getCurrent());
        result.setPageSize(pageInfo.getSize());
        result.setTotal(pageInfo.getTotal());
        result.setRecords(pageInfo.getRecords());

        return result;
    }

    public static <T, S> ResultPage<T> restPage(IPage<S> pageInfo, Function<S, T> mapper) {
        ResultPage<T> result = new ResultPage<>();
        result.setTotalPage(pageInfo.getPages());
        result.setCurrent(pageInfo.getCurrent());
        result.setPageSize(pageInfo.getSize());
        result.setTotal(pageInfo.getTotal());
        // A fresh list receives each record after mapping, in the source order.
        result.setRecords(new ArrayList<>());
        pageInfo.getRecords().forEach(s -> result.getRecords().add(mapper.apply(s)));

        return result;
    }

    public Long getTotalPage() {
        return totalPage;
    }

    public Long getTotal() {
        return total;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setTotalPage(final Long totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotal(final Long total) {
        this.total = total;
    }

    public void setRecords(final List<T> records) {
        this.records = records;
    }
}
