/*
 * Velocity template for one serializable bean per table: a private field, getter and setter for
 * each property of cls, typed java.lang.Object when its type name is empty.
 */
import java.io.Serializable;

/**
 * $cls.tableName
 */
public class $cls.className implements Serializable {
	private static final long serialVersionUID = 1L;
#foreach($p in $cls.properties)
#set($type = $p.typeName)#if($type == "")#set($type = "java.lang.Object")#end
	/** $p.name#if($p.comment) $p.comment#end */
	private $type $p.property;
#end
#foreach($p in $cls.properties)
#set($type = $p.typeName)#if($type == "")#set($type = "java.lang.Object")#end
	public $type ${p.readMethod}() {
		return $p.property;
	}

	public void ${p.writeMethod}($type $p.property) {
		this.$p.property = $p.property;
	}
#end
}
