// Stand-in for ReLinker's instance logger (served only as an Android aar): a format and its arguments.
package logging;

public interface ErrorLogger {
    void log(String format, Object... args);
}
