package in.cyvirix.myvoter.VvpatDemo.vmodels;

/**
 * One entry of the constituency list reply; nothing reads its fields yet.
 */
public class Constituency {
}
