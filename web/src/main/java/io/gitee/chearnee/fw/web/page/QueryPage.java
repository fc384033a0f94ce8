/*
 * Paging parameters from a request, defaulting to page 1 with 10 rows, that convert into a
 * MyBatis-Plus Page.
 */
package io.gitee.chearnee.fw.web.page;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

public class QueryPage {
    private Long current = 1L;
    private Long pageSize = 10L;

    public Long getCurrent() {
        // A null or non-positive value is reset to the default when read, e.g. 0 becomes 1, and
        // the reset is stored in the field.
        if (null == current || current <= 0) {
            current = 1L;
        }
        return current;
    }

    public Long getPageSize() {
        if (null == pageSize || pageSize <= 0) {
            pageSize = 10L;
        }
        return pageSize;
    }

    public <T> IPage<T> toPage() {
        // Going through the getters means the Page never receives invalid values.
        return new Page<>(getCurrent(), getPageSize());
    }


    public void setCurrent(final Long current) {
        this.current = current;
    }

    public void setPageSize(final Long pageSize) {
        this.pageSize = pageSize;
    }
}
