package com.draratro.spe.bdj.parser;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomPruner
{
	/**
	 * Prunes node and then every remaining descendant; the same node is returned, modified in
	 * place.
	 */
	public static Node prune( Node node, Hashtable attributeHash )
	{
		// Children are pruned before recursing, so removed subtrees are never visited.
		Node pruned = removeMismatched( node, attributeHash );
		// Run Recursively down the tree
		NodeList childNodeList = pruned.getChildNodes();
		// Relies on the child list reflecting the removals just made.
		for ( int i = 0; i < childNodeList.getLength(); i++ )
		{
			Node childNode = childNodeList.item( i );
			prune( childNode, attributeHash );
		}

		return pruned;
	}

	/**
	 * A child element survives only if every one of its attributes appears in attributeHash with
	 * an equal value; a child with no attributes always passes this test.
	 */
	public static Node removeMismatched( Node node, Hashtable attributeHash )
	{
		Hashtable childHash = new Hashtable();
		NodeList childNodeList = node.getChildNodes();

		// Run down the element children of node:
		// remove children with mismatched attributes and
		// keep only one child with a given name
		for ( int i = 0; i < childNodeList.getLength(); i++ )
		{
			Node childNode = childNodeList.item( i );
			if ( childNode instanceof Element )
			{
				String name = childNode.e();

				// Find any of the attributes do not match specified values,
				// then remove the entire node.
				NamedNodeMap attributeList = childNode.getAttributes();

				boolean foundAttributeMismatch = false;

				for ( int j = 0; j < attributeList.getLength(); j++ )
				{
					Node currentAttribute = attributeList.item( j );

					String currentAttributeName = currentAttribute.e();
					String currentAttributeVal = currentAttribute.f();
					// An attribute name absent from attributeHash counts as a mismatch.
					Object requiredValue = attributeHash.get( currentAttributeName );

					if ( requiredValue == null
							|| !currentAttributeVal.equals( requiredValue ) )
					{
						node.a( childNode );

						// Found a mismatch
						foundAttributeMismatch = true;

						break;
					}
				}

				// If we got a mismatch recheck and don't bother saving this
				// node.
				if ( foundAttributeMismatch )
				{
					continue;
				}

				// Among same-named survivors only one stays: e.g. a child with 2 attributes
				// replaces an earlier one with 1, while a later one with 1 or 2 is dropped.
				if ( childHash.containsKey( name ) )
				{
					Node previousNode = (Node)childHash.get( name );

					// Keep the child with more attributes;
					// on a tie the earlier one stays
					if ( previousNode.getAttributes().getLength() >= attributeList.getLength() )
					{
						// Retain the previous node, throw away this one
						node.a( childNode );
						continue;
					}
					else
					{
						// Throw away the previous, keep this one
						node.a( previousNode );
					}
				}

				// Keyed by element name so the next same-named child is compared against the one
				// kept.
				childHash.put( childNode.e(), childNode );
			}
		}
		return node;
	}
}
