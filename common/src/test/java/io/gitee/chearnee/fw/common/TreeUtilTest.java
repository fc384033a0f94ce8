/*
 * Checks both buildTree overloads on a five-node list, largeMergeTree on two small forests, and
 * the JSON that TreeUtil.main prints.
 */
package io.gitee.chearnee.fw.common;

import static org.assertj.core.api.Assertions.assertThat;

import io.gitee.chearnee.fw.common.entity.BaseTree;
import io.gitee.chearnee.fw.common.utils.TreeUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeUtilTest {

    private static BaseTree node(String code, String parentCode) {
        BaseTree tree = new BaseTree();
        tree.setCode(code);
        tree.setName("n" + code);
        tree.setParentCode(parentCode);
        return tree;
    }

    private static List<BaseTree> flat() {
        // A fresh mutable list of new nodes on each call, because buildTree writes children onto
        // the nodes and the merge appends to its list.
        return new ArrayList<>(List.of(node("1", ""), node("2", ""), node("3", "1"), node("4", "2"), node("5", "3")));
    }

    @Test
    void buildsForestWithAndWithoutRootCode() {
        // Without a root code, a root is any node whose parent code matches no code; given ""
        // explicitly, the roots are the nodes whose parent is "". Both give 1 > 3 > 5 and 2 > 4.
        for (List<BaseTree> roots : List.of(TreeUtil.buildTree(flat()), TreeUtil.buildTree(flat(), ""))) {
            assertThat(roots).extracting(BaseTree::getCode).containsExactly("1", "2");
            BaseTree three = roots.get(0).getChildren().get(0);
            assertThat(three.getCode()).isEqualTo("3");
            assertThat(three.getChildren()).extracting(BaseTree::getCode).containsExactly("5");
            assertThat(roots.get(1).getChildren()).extracting(BaseTree::getCode).containsExactly("4");
        }
    }

    @Test
    void mergeKeepsNewNodesAppendsOldOnesAndHandsBackTheUnused() {
        // Old forest a(a1, a2), c against new forest a(a1), b; a is matched at the top, a1 one
        // level down.
        BaseTree oldA = node("a", null);
        oldA.setChildren(new ArrayList<>(List.of(node("a1", "a"), node("a2", "a"))));
        BaseTree newA = node("a", null);
        newA.setChildren(new ArrayList<>(List.of(node("a1", "a"))));
        List<BaseTree> unused = new ArrayList<>();

        // The consumer is called once per merged level, collecting a2 from a's children and c from
        // the top level.
        List<BaseTree> merged = TreeUtil.largeMergeTree(new ArrayList<>(List.of(oldA, node("c", null))),
                new ArrayList<>(List.of(newA, node("b", null))), unused::addAll);

        // New nodes keep their order, and the unmatched old c is appended after them.
        assertThat(merged).extracting(BaseTree::getCode).containsExactly("a", "b", "c");
        // The matched new node is kept, not replaced by the old one.
        assertThat(merged.get(0)).isSameAs(newA);
        // The new a1 stays, and the old a2 is appended.
        assertThat(newA.getChildren()).extracting(BaseTree::getCode).containsExactly("a1", "a2");
        // Any order, because the child level reports a2 before the top level reports c.
        assertThat(unused).extracting(BaseTree::getCode).containsExactlyInAnyOrder("a2", "c");
    }

    @Test
    void mainPrintsTheNestedTree() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Captures stdout to read main's output; the finally block restores it even if main
        // throws.
        System.setOut(new PrintStream(buffer));
        try {
            TreeUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Substring checks confirm that 3 is nested under 1 and that 4 and 5 are present.
        assertThat(buffer.toString()).contains("\"code\":\"1\"").contains("\"children\":[{\"code\":\"3\"")
                .contains("\"code\":\"5\"").contains("\"code\":\"4\"");
    }
}
