/*
 * Body of the echo endpoints; a missing status is refused only where the body is marked @Valid.
 */
package io.gitee.chearnee.fw.example;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DemoBody {

    @NotNull(message = "status 不能为空")
    private DemoStatus status;

    private LocalDateTime time;
}
