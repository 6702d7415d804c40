package bt;

import java.util.List;
import java.util.Map;

/**
 * Aspect info of one axis: primary base and explicit dimension members per axis position.
 * Both stay null until a value is found.
 */
public class BTAddInfo
{
	/** ElementDecl of the primary base per position (null slots where none) */
	public List primaryBases = null;
	/** dimension ElementDecl -> List of member ElementDecl per position */
	public Map expDimMemsMap = null;
}
