package app.menu;

/** The toolbar binding's menu helper; the binding holds one and calls nothing on it. */
public class MenuHelper {
}
