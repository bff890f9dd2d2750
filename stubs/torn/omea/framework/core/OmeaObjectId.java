// Stand-in for the outside torn.omea library: the id of an object held by a server.
package torn.omea.framework.core;

public interface OmeaObjectId {
}
