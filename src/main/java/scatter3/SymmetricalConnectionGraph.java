/*
 * Declares a public class with no fields or methods.
 */
package scatter3;

public class SymmetricalConnectionGraph {

}
