package logging;

/** The same logger under the name that some files import. */
public class Log extends Logger2 {
}
