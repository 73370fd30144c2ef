package logging;

/** The same logger under the name that some files import. */
public class Logger extends Logger2 {
}
