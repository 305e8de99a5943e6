// Stand-in for a Firebase Sessions component (not on Maven Central) whose value a callback reads through a().
package d4;

public interface G_2 {
    Object a();
}
