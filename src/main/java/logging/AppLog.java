package logging;

/** The same logger under the name that some files import. */
public class AppLog extends Logger2 {
}
