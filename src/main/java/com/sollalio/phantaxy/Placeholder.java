/*
 * An empty package-private class with no members.
 */
package com.sollalio.phantaxy;

class Placeholder {

}
