import java.io.Serializable;

/**
 * $cls.tableName
 */
public class $cls.className implements Serializable {
	private static final long serialVersionUID = 1L;
#foreach($p in $cls.properties)

	/** $p.name#if($p.comment) $p.comment#end */
	private $p.typeName $p.property;
#end
#foreach($p in $cls.properties)

	public $p.typeName ${p.readMethod}() {
		return $p.property;
	}

	public void ${p.writeMethod}($p.typeName $p.property) {
		this.$p.property = $p.property;
	}
#end
}
