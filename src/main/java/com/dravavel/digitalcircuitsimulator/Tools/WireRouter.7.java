package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import app.circuit.subcircuit.Block;

public class WireRouter extends LandSpace {

    /**
     * Grows by one for every map split off in relocateSelectedRoutes and is never reset here. It
     * gives each split map a main route ID and is the value written into the RAM slot reserved for
     * that map.
     */
    public int activeRouteIndex = 0; //ID que se asigna a los mapas creados al separar mapas desconectados
    private Array<Wire> routes; // Lista de todas las rutas (conexiones)
    private Array<NodeMap> nodeMaps; // Lista de los mapas de nodos de las rutas
    private Array<Block> blocks; // Lista de todos los bloques
    /**
     * Passed to the RAM managers only when a new slot has to be appended because findFreeIndex
     * found none.
     */
    private int depth; //Profundidad que se pasa al crear un nuevo archivo de RAM

    /**
     * Este método une las rutas antiguas con la ultima ruta creada.
     * Si no hay rutas antiguas, la última ruta se registra como una ruta nueva con su propio mapa.
     */
    private void mergeOldRoutes(){

        // pos1 and pos2 are reused for different things: an old route ID or RAM index in pos1, and
        // a free RAM index or a map index in pos2, depending on the branch.
        int routeID, pos1, pos2;
        // Stays 0 when no map has the inherited route ID, so the pins would then get offset 0.
        int mapIndex = 0; //Índice del mapa que se usa como offset de los pines

        // A non-empty list means the new route touched existing routes and must take the identity
        // of the first one. An empty list means it is a brand new net that needs its own RAM slot
        // and map.
        if (oldRoutesIndexList.size > 0) {

            // Si la lista contiene algún índice de rutas antiguas, la última ruta hereda los datos de la primera
            routeID = routes.get(oldRoutesIndexList.get(0)).getValue(); /* El ID de la ruta resultante corresponderá con el de la primera
             ruta antigua (editada) y se usará para identificar cual es la ruta final */

            tempPinDataType = routes.get(oldRoutesIndexList.get(0)).getType(); //Tipo de ram
            // The inherited type and RAM index are kept in the shared temp fields because the
            // loops below reassign every merged route and block pin to them.
            tempPinRamIndex = routes.get(oldRoutesIndexList.get(0)).getFileIndex(); //Index de la ram

            /* Para empezar el TIPO y el ID de RAM de la última ruta se modificará para que sean el de la primera ruta */
            routes.peek().initType(tempPinDataType, tempPinRamIndex);
            // Type and ID are given to the new route before the merge loop, because that loop
            // matches routes by routeID and so also finds this last route.
            routes.peek().setValue(routeID);

            /* Se recorre la lista con todos los índices de todas las rutas antiguas menos la primera, para reasignar sus IDs
            al heredado de la primera ruta. A su vez, se evalúan todos los mapas en busca de los mapas que contengan las
            rutas con los IDs antiguos, para mezclarlos en el mapa final. */
            if(oldRoutesIndexList.size > 1) {

                // Starts at 1 because index 0 is the route whose ID, type and RAM index are
                // inherited by all the others.
                for (int i = 1; i < oldRoutesIndexList.size; i++) {

                    //Como se va a comenzar la sustitución de los IDs, se preparan las variables correspondientes:

                    pos1 = routes.get(oldRoutesIndexList.get(i)).getValue(); //ID antiguo de uno de los rutas modificadas que se va a eliminar

                    //La ruta también debe liberar su posición en el RamManager (por lo que se borra su ram asignada)
                    switch (routes.get(oldRoutesIndexList.get(i)).getType()) {
                        // The RAM slot of an absorbed route is released before the route is
                        // retyped, because after initType its own file index can no longer be
                        // read.
                        case BOOL_RAM:
                            filesManagers.get(0).boolRAM.release(routes.get(oldRoutesIndexList.get(i)).getFileIndex());
                            break;
                        case INT_RAM:
                            filesManagers.get(0).intRAM.release(routes.get(oldRoutesIndexList.get(i)).getFileIndex());
                            break;
                        default:
                            break;
                    }

                    //Y se asigna la del heredado:
                    routes.get(oldRoutesIndexList.get(i)).initType(tempPinDataType, tempPinRamIndex);

                    //El ID de todas las rutas también debe asignarse al ID correspondiente al de la ruta original
                    routes.get(oldRoutesIndexList.get(i)).setValue(routeID);

                    /*El ID de las demás rutas antiguas debe asignarse al de la ruta original
                     * (se están mezclando varias rutas) */
                    for(int j = 0; j < routes.size; j++)
                        if(routes.get(j).getValue() == pos1) {
                            // Besides the route listed as old, every other route that still
                            // carries the old ID pos1 belongs to the same net, so all of them are
                            // moved to routeID.
                            routes.get(j).initType(tempPinDataType, tempPinRamIndex);
                            routes.get(j).setValue(routeID);
                        }

                    /* Conexiones antiguas a bloques deben actualizarse con el nuevo valor */
                    if(routes.size > 1) {
                        // Block pins attached to any route now carrying routeID are reattached
                        // with the inherited RAM index, so that a block never reads a slot
                        // released above. The route index j is passed so the pin can point back to
                        // its route.
                        for(int j = 0; j < routes.size; j++) {
                            if (routes.get(j).getValue() == routeID) {
                                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                if (isBlockSelected(routes.get(j).getStartBlockId())) {
                                    //Como la pata está en un bloque seleccionado se actualiza el ID de su ruta asignada
                                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.get(j).getStartOrientation(),
                                            routes.get(j).getStartPinNumber(), tempPinRamIndex, routeID, j, routes.get(j).getNumber());
                                }
                                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                if (isBlockSelected(routes.get(j).getEndBlockId())) {
                                    //Como la pata está en un bloque seleccionado se actualiza el ID de su ruta asignada
                                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.get(j).getEndOrientation(),
                                            routes.get(j).getEndPinNumber(), tempPinRamIndex, routeID, j, routes.get(j).getNumber());
                                }
                            }
                        }
                    }

                    /*Se buscan entre todos los mapas los que contengan rutas antiguas para mezclarlos en el mapa final, y
                    al mapa final se le agregan las conexiones de la última ruta*/

                    //Se buscan todos los mapas que contengan las rutas modificadas y se mezclan en el mapa final
                    for (int j = 0; j < nodeMaps.size; j++) {

                        //Cuando se encuentra el que contiene la la ruta principal (nueva):
                        if (nodeMaps.get(j).getMainRouteID() == routeID) {

                            //Se mezclan el mapa principal con los que contengan la ruta antigua buscada (pos1)
                            for (int k = 0; k < nodeMaps.size; k++)
                                if (nodeMaps.get(k).getMainRouteID() == pos1) {
                                    // The old map's nodes are copied into the main map before the
                                    // old map is removed further down; if the removal ran first,
                                    // the nodes of the old route would be lost.
                                    nodeMaps.get(j).mergeNodes(nodeMaps.get(k).getNodes());
                                    break;
                                }

                            /*Como se ha terminado de mezclar los mapas, se agregan las conexiones de la ruta final (los nodos
                            de las patas de inicio y final de la ruta)*/
                            if(!nodeMaps.get(j).selectExistingNode(routes.peek().getStartOrientation(), routes.peek().getStartPinNumber(),
                                    routes.peek().getStartBlockId()))
                                nodeMaps.get(j).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                            else
                                nodeMaps.get(j).addNode(routes.peek().getNumber(), routes.size - 1,
                                        routes.peek().getStartOrientation(), routes.peek().getStartBlockType(),
                                        routes.peek().getStartPinNumber(), routes.peek().getStartBlockId(),
                                        routes.peek().getStartBlockIndex(), routes.peek().getStartPinType());
                            // The same check runs for the end pin. When the pin already has a
                            // node, the route is added to that preselected node; otherwise a new
                            // node is created for it.
                            if(!nodeMaps.get(j).selectExistingNode(routes.peek().getEndOrientation(), routes.peek().getEndPinNumber(),
                                    routes.peek().getEndBlockId()))
                                nodeMaps.get(j).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                            else
                                nodeMaps.get(j).addNode(routes.peek().getNumber(), routes.size - 1,
                                        routes.peek().getEndOrientation(), routes.peek().getEndBlockType(),
                                        routes.peek().getEndPinNumber(), routes.peek().getEndBlockId(),
                                        routes.peek().getEndBlockIndex(), routes.peek().getEndPinType());

                            // The new route's two ends are attached to the main map once for every
                            // old route merged, inside this loop. selectExistingNode decides
                            // whether an end joins a node already in the map or creates a new one,
                            // so a repeat pass joins the existing node.
                            break;
                        }
                    }

                    //Ahora los mapas antiguos ya fueron mezclados, deben ser eliminados (inservibles)
                    for (int j = 0; j < nodeMaps.size; j++)
                        if (nodeMaps.get(j).getMainRouteID() == pos1) {
                            // Only the first map whose main ID equals pos1 is removed, which
                            // matches the merge loop above that also stops after merging the first
                            // match, so each old ID is expected to own at most one map. Removing
                            // shifts later indices, so map indices taken before this point are not
                            // reused.
                            nodeMaps.removeIndex(j);
                            break;
                        }
                }

                //Se actualizan también los pines de los bloques con el nuevo offset
                //Se debe buscar en todos los mapas el principal para conocer su index que se va a usar para asignar el nuevo offset
                for (int j = 0; j < nodeMaps.size; j++) {
                    //Unicamente el mapa principal puede contener la ruta actual
                    if (nodeMaps.get(j).getMainRouteID() == routeID) {

                        /* Se recorren todas las rutas buscando aquellas que contengan el ID que se ha recién actualizado, pues
                         * dichos conexiones deberán tener su correspondiente offset */
                        if (routes.size > 1) {
                            for (int k = 0; k < routes.size; k++) {
                                // The pin offset is the position of the main map in nodeMaps. It
                                // is taken after the old maps were removed, because each removal
                                // shifts the indices.
                                if (routes.get(k).getValue() == routeID) {
                                    //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                    if (isBlockSelected(routes.get(k).getStartBlockId())) {
                                        //Se inserta el offset en el pin
                                        blocks.get(selectedBlockIndex).setPinOffset(routes.get(k).getStartOrientation(),
                                                routes.get(k).getStartPinNumber(), j);
                                    }
                                    //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                    if (isBlockSelected(routes.get(k).getEndBlockId())) {
                                        //Se inserta el offset en el pin
                                        blocks.get(selectedBlockIndex).setPinOffset(routes.get(k).getEndOrientation(),
                                                routes.get(k).getEndPinNumber(), j);
                                    }
                                }
                            }
                        }

                        // Only one map carries routeID once the merge is done, so the search stops
                        // there.
                        break; //No es necesario seguir evaluando más mapas
                    }
                }
                // Runs once after all merges, when every route and map already carries routeID.
                updateNodeConnections(routeID);
            } else {

                //Si la lista con los índices de las rutas antiguas sólo contiene un elemento: no hay nada qué mezclar. Sin embargo, habrá que arreglar los mapas

                for(int i = 0; i < nodeMaps.size; i++) {

                    // With a single old route there is nothing to merge: the new route only adds
                    // its two end nodes to the existing map of that net.
                    if (nodeMaps.get(i).getMainRouteID() == routeID) { //Se debe aplicar en el mapa que contenga a la ruta actual

                        //Como el mapa que contiene a la ruta actual ha sido hallado, se le deben agregar las dos conexiones

                        if (!nodeMaps.get(i).selectExistingNode(routes.peek().getStartOrientation(),
                                routes.peek().getStartPinNumber(), routes.peek().getStartBlockId()))
                            nodeMaps.get(i).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                        else
                            nodeMaps.get(i).addNode(routes.peek().getNumber(), routes.size - 1,
                                    routes.peek().getStartOrientation(), routes.peek().getStartBlockType(),
                                    routes.peek().getStartPinNumber(), routes.peek().getStartBlockId(),
                                    routes.peek().getStartBlockIndex(), routes.peek().getStartPinType());
                        if (!nodeMaps.get(i).selectExistingNode(routes.peek().getEndOrientation(),
                                routes.peek().getEndPinNumber(), routes.peek().getEndBlockId()))
                            nodeMaps.get(i).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                        else
                            nodeMaps.get(i).addNode(routes.peek().getNumber(), routes.size - 1,
                                    routes.peek().getEndOrientation(), routes.peek().getEndBlockType(),
                                    routes.peek().getEndPinNumber(), routes.peek().getEndBlockId(),
                                    routes.peek().getEndBlockIndex(), routes.peek().getEndPinType());

                        //Se guarda el índice del mapa para usarlo como offset:
                        mapIndex = i;

                        break; //No es necesario evaluar más mapas
                    }
                }

                //La extracción de las conexiones podría también afectar a bloques seleccionados:

                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                if (isBlockSelected(routes.peek().getStartBlockId())) {
                    //Se inserta el offset en el pin
                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.peek().getStartOrientation(),
                            routes.peek().getStartPinNumber(), tempPinRamIndex, routes.get(oldRoutesIndexList.get(0)).getValue(),
                            routes.size - 1, routes.peek().getNumber());
                    // The pin offset is the map index found above. The attach call before it
                    // passes the ID of the first old route, which the new route already inherited.
                    blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getStartOrientation(), routes.peek().getStartPinNumber(), mapIndex);
                }
                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                if (isBlockSelected(routes.peek().getEndBlockId())) {
                    //Se inserta el offset en el pin
                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.peek().getEndOrientation(),
                            routes.peek().getEndPinNumber(), tempPinRamIndex, routes.get(oldRoutesIndexList.get(0)).getValue(),
                            routes.size - 1, routes.peek().getNumber());
                    blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getEndOrientation(), routes.peek().getEndPinNumber(), mapIndex);
                }
            }
        }else{
            //Si la lista no contiene nada, quiere decir que la ruta es nueva. Como se necesita lógica para cada etapa, se implementa:

            /* Se toma el ID de la ruta actual */
            routeID = routes.peek().getValue();

            /*Debe inicializarse la ruta de acorde a su tipo. También se
             * requiere añadir el mapa con la conexión (aunque sería de un solo componente) */
            pos1 = 0;
            // A type other than BOOL_RAM or INT_RAM reserves no slot, so pos1 stays 0 and the map
            // and pins are given RAM index 0.
            TypeFile pinType = routes.peek().getPinType(); //Tipo de pin usado por la ruta
            //RAMs
            switch (pinType) {
                // Si la ruta es del tipo BOOL_RAM
                case BOOL_RAM:

                    // A value of -1 means no released slot can be reused, so a new one is appended
                    // and its index becomes the last index.
                    pos2 = filesManagers.get(0).boolRAM.findFreeIndex();

                    if (pos2 == -1) {
                        filesManagers.get(0).boolRAM.add(routeID, depth);
                        pos1 = filesManagers.get(0).boolRAM.getLastIndex();
                    } else {
                        filesManagers.get(0).boolRAM.assign(pos2, routeID);
                        pos1 = pos2;
                    }

                    routes.peek().initType(TypeFile.BOOL_RAM, pos1);

                    break;
                // Si la ruta es del tipo INT_RAM
                case INT_RAM:

                    pos2 = filesManagers.get(0).intRAM.findFreeIndex();

                    if (pos2 == -1) {
                        filesManagers.get(0).intRAM.add(routeID, depth);
                        pos1 = filesManagers.get(0).intRAM.getLastIndex();
                    } else {
                        filesManagers.get(0).intRAM.assign(pos2, routeID);
                        pos1 = pos2;
                    }

                    routes.peek().initType(TypeFile.INT_RAM, pos1);

                    break;
                default:
                    break;
            }

            // The map is created after initType so that it records the final RAM index of this new
            // route.
            nodeMaps.add(new NodeMap(routes.peek().getValue(), pinType, pos1));

            //En el último mapa añadido se agregan los nodos (conexiones)
            nodeMaps.peek().addNode(routes.peek().getNumber(), routes.size - 1,
                    routes.peek().getStartOrientation(), routes.peek().getStartBlockType(), routes.peek().getStartPinNumber(),
                    routes.peek().getStartBlockId(), routes.peek().getStartBlockIndex(), routes.peek().getStartPinType());
            // Both ends are added as new nodes without a lookup, since a new net has no earlier
            // nodes they could join.
            nodeMaps.peek().addNode(routes.peek().getNumber(), routes.size - 1,
                    routes.peek().getEndOrientation(), routes.peek().getEndBlockType(), routes.peek().getEndPinNumber(),
                    routes.peek().getEndBlockId(), routes.peek().getEndBlockIndex(), routes.peek().getEndPinType());

            //Tras la inserción de los nodos en el último mapa: el último mapa insertado corresponde al más reciente y se usará para aplicar el offset

            pos2 = nodeMaps.size - 1;

            //Además se agregan los offsets a los pines que han sido conectados a la vez que esta ruta ha sido creada

            //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
            if(isBlockSelected(routes.peek().getStartBlockId())) {
                //Se inserta el offset en el pin
                blocks.get(selectedBlockIndex).attachPin(routes.peek().getType(), routes.peek().getStartOrientation(),
                        routes.peek().getStartPinNumber(), pos1, routes.peek().getValue(), routes.size - 1, routes.peek().getNumber());
                blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getStartOrientation(), routes.peek().getStartPinNumber(), pos2);
            }
            //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
            if(isBlockSelected(routes.peek().getEndBlockId())) {
                //Se inserta el offset en el pin
                blocks.get(selectedBlockIndex).attachPin(routes.peek().getType(), routes.peek().getEndOrientation(),
                        routes.peek().getEndPinNumber(), pos1, routes.peek().getValue(), routes.size - 1, routes.peek().getNumber());
                blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getEndOrientation(), routes.peek().getEndPinNumber(), pos2);
            }
        }

        //Se limpia la lista de IDs de rutas modificadas pues ya no es necesaria
        oldRouteIDList.clear();
        // Runs last so the route is drawn with its final ID and type.
        routeWire(routes.size - 1);
    }

    /**
     * Este método desconecta las rutas seleccionadas de sus mapas y de los pines de los bloques seleccionados.
     * Los mapas que queden con nodos desconectados se separan en mapas nuevos.
     */
    private void relocateSelectedRoutes(){

        int pos1, pos2;

        //Índices de todos los mapas afectados
        Array<Integer> affectedMapsIndices = new Array<>();
        //Bandera para determinar si un elemento debe ser añadido a la lista de mapas afectados

        boolean addAffectedMap;

        //Se debe evaluar cada ruta seleccionada en busca de su mapa afectado
        for (int i = 0; i < selectedRoutesID.size; i++) {
            // selectRouteById sets selectedRouteIndex as a side effect, and the next line reads
            // it.
            if (selectRouteById(selectedRoutesID.get(i))) {
                //Como la ruta i-ésima ha sido seleccionada se evalúan los mapas para ver cuál contiene su identificador principal
                tempPinRouteID = routes.get(selectedRouteIndex).getValue();
                for (int j = 0; j < nodeMaps.size; j++) {
                    //Si un mapa contiene la ruta buscada se elimina todas sus conexiones
                    if (nodeMaps.get(j).getMainRouteID() == tempPinRouteID) {

                        //Se elimina su identificador
                        nodeMaps.get(j).removeLegacyRouteID(selectedRoutesID.get(i));

                        //Se verifica si el mapa ya está en la lista de afectados
                        addAffectedMap = true;
                        for (int k = 0; k < affectedMapsIndices.size; k++) {
                            // Checking for duplicates here keeps evaluateConnectivity from running
                            // twice on the same map when several selected routes share it.
                            if (affectedMapsIndices.get(k) == j) {
                                addAffectedMap = false;
                                break;
                            }
                        }
                        //Finalmente, si el mapa no estaba previamente en la lista de afectados, se añade
                        if (addAffectedMap)
                            affectedMapsIndices.add(j);

                        //Como ya se ha hallado el mapa no es necesario evaluar los demás
                        break;
                    }
                }
            }
        }

        //Una vez todas las conexiones han sido eliminados, se evalúa la conectividad de cada mapa afectado
        for (int i = 0; i < affectedMapsIndices.size; i++) {
            // Connectivity has to be checked after every selected route is removed from the map.
            // Checking after each single removal would split the map on partial results.
            nodeMaps.get(affectedMapsIndices.get(i)).evaluateConnectivity();
        }

        //Y se desconectan los pines de los bloques seleccionados que contengan algunas de las rutas finales
        for (int i = 0; i < selectedRoutesID.size; i++) {
            //Si la ruta se encuentra, queda seleccionada
            if (selectRouteById(selectedRoutesID.get(i))){
                //Se obtiene el identificador principal de la ruta:
                tempPinRouteID = routes.get(selectedRouteIndex).getValue();
                //Y su legacy ID para poder comparar
                tempPinLegacyRouteID = routes.get(selectedRouteIndex).getNumber();
                // disconnectPins reads tempPinLegacyRouteID, so that field must be set just before
                // this call.
                disconnectPins(selectedRouteIndex);
            }
        }
        //Se analizan todos los mapas afectados para verificar si algun tuviera nodos desconectados:
        //Se llenará una lista con todos los mapas afectados que contengan algún nodo desconectado
        Array<Integer> mapIndicesForSeparation = new Array<>();

        // disconnectIfNoOutput runs before hasDisconnectedNodes, so nodes it cuts off are also
        // counted for separation.
        for (int i = 0; i < affectedMapsIndices.size; i++) {
            //Se desconectan los nodos del mapa afectado que lo requieran
            nodeMaps.get(affectedMapsIndices.get(i)).disconnectIfNoOutput();
            //Una vez el mapa ha sido desconectado total o parcial, se evalúa el mapa en busca de desconexiones
            if (nodeMaps.get(affectedMapsIndices.get(i)).hasDisconnectedNodes())
                mapIndicesForSeparation.add(affectedMapsIndices.get(i));
        }

        // r counts the maps split off from one original map. Every split is appended to the end of
        // nodeMaps, so the last r entries are exactly those maps.
        int r; //Guarda cuantos mapas nuevos se han separado de un mismo mapa
        int mapIndex; //Índice del mapa del que se separan los nodos desconectados
        if (mapIndicesForSeparation.size > 0) {
            for (int i = 0; i < mapIndicesForSeparation.size; i++) {

                r = 0; //Número de mapas separados
                mapIndex = mapIndicesForSeparation.get(i);

                /*Cada grupo de nodos desconectados forma un mapa nuevo al final de la lista de mapas, con el ID
                activeRouteIndex, que se incrementa por cada mapa creado. Si el mapa nuevo aún tiene nodos
                desconectados, se sigue separando a partir de él. */
                do {

                    //Se crea un nuevo RamFile para el tipo del mapa
                    //Pos2 se usará para almacenar la posición de la nueva ram
                    pos2 = -1;
                    // Each new map reserves its own RAM slot of the original map's type. Any other
                    // type leaves pos2 at -1.
                    switch (nodeMaps.get(mapIndex).getRamFileType()) {
                        case BOOL_RAM:
                            pos2 = filesManagers.get(0).boolRAM.findFreeIndex();
                            if (pos2 == -1) {
                                filesManagers.get(0).boolRAM.add(activeRouteIndex, depth);
                                pos2 = filesManagers.get(0).boolRAM.getLastIndex();
                            } else {
                                filesManagers.get(0).boolRAM.assign(pos2, activeRouteIndex);
                            }
                            break;
                        case INT_RAM:
                            pos2 = filesManagers.get(0).intRAM.findFreeIndex();
                            if (pos2 == -1) {
                                filesManagers.get(0).intRAM.add(activeRouteIndex, depth);
                                pos2 = filesManagers.get(0).intRAM.getLastIndex();
                            } else {
                                filesManagers.get(0).intRAM.assign(pos2, activeRouteIndex);
                            }
                            break;
                        default:
                            break;
                    }
                    //Se crea un nuevo NodeMap con las conexiones que quedaron dsiconectadas
                    nodeMaps.add(new NodeMap(activeRouteIndex, nodeMaps.get(mapIndex).getRamFileType(), pos2));

                    //Se agregan todas las conexiones
                    nodeMaps.peek().mergeNodes(nodeMaps.get(mapIndex).getDisconnectedNodes());

                    //Las conexiones separadas también se dejan de contenerse en el mapa original
                    nodeMaps.get(mapIndex).removeDisconnectedNodes();
                    //Se evalúa el mapa en busca de desconexiones para evaluar si al quedar rutas desconectadas se puede o no formar un nuevo mapa
                    nodeMaps.peek().evaluateConnectivity();
                    // The loop goes on from the newest map, so a net that falls apart into three
                    // parts makes two appended maps and gives r = 2.
                    r++;
                    //Se incrementa el valor de activeRouteIndex para indicar el actual orden de creación de mapas
                    activeRouteIndex++;
                    //La siguiente separación se hace a partir del mapa recién creado
                    mapIndex = nodeMaps.size - 1;
                } while (nodeMaps.peek().hasDisconnectedNodes()); //Si el mapa nuevo mapa tiene conexiones desconectadas quiere decir que todavía se pueden segregar más mapas

                // The original map's index is still valid here, because maps are only appended
                // during separation and never removed.
                int nodeIndex = mapIndicesForSeparation.get(i);

                //Se relacionan los últimos r mapas creados con el mapa original
                for (int j = 0; j < r; j++)
                    relinkSeparatedMap(nodeIndex, nodeMaps.size - 1 - j);

                //Se reinicia el valor de la ram del mapa original
                if (nodeMaps.get(nodeIndex).getRamFileType().equals(TypeFile.BOOL_RAM))
                    filesManagers.get(0).writeBool(TypeFile.BOOL_RAM, nodeMaps.get(nodeIndex).getRamIndex(), false);
                else
                    filesManagers.get(0).writeInt(TypeFile.INT_RAM, nodeMaps.get(nodeIndex).getRamIndex(), 0);
            }
        }

        //Se recorren todos los mapas eliminando aquellos que estén vacíos
        for (int i = nodeMaps.size - 1; i >= 0; i--) {
            //Si el i-ésimo mapa no está conectado a ninguna ruta se elimina
            if (nodeMaps.get(i).isEmpty()) {
                // The loop runs backwards so that removeIndex does not skip the next map. The RAM
                // slot of an empty map is released before the map is dropped.
                pos1 = nodeMaps.get(i).getRamIndex();
                switch (nodeMaps.get(i).getRamFileType()) {
                    case BOOL_RAM:
                        filesManagers.get(0).boolRAM.release(pos1);
                        break;
                    case INT_RAM:
                        filesManagers.get(0).intRAM.release(pos1);
                        break;
                    default:
                        break;
                }
                nodeMaps.removeIndex(i);
            }
        }
    }

    /**
     * Este método desconecta de los bloques seleccionados los pines a los que está conectada una ruta
     *
     * @param index Index de la ruta a desconectar
     */
    private void disconnectPins(int index){

        //La ruta seleccionada puede estar conectada a dos bloques diferentes, por lo que se debe revisar ambos extremos

        //El pin del inicio de la ruta puede estar conectado a otro bloque
        tempOriginalPinO = routes.get(index).getStartOrientation();
        // Both ends are handled the same way: the pin gets back the route's legacy number and, if
        // it is still connected, it is released and redrawn.
        tempPinIndex = routes.get(index).getStartPinNumber();
        //Y también se obtiene el ID del bloque conectado para posteriores busquedas
        tempPinBlockID = routes.get(index).getStartBlockId();
        //Se verifica si la ruta está conectada al pin de un bloque seleccionado
        if(isBlockSelected(tempPinBlockID)) {
            //Obtencion del index del bloque
            tempPinBlockIndex = selectedBlockIndex;
            //Se verifica si el ID siendo buscado coincide con el del bloque registrado
            if(blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                //Ahora se utiliza el ID original de la conexión para asignarlo a la pata
                blocks.get(tempPinBlockIndex).setPinValue(tempOriginalPinO, tempPinIndex, tempPinLegacyRouteID);
                //Si la pata sigue conectada, se libera y se refresca
                if(blocks.get(tempPinBlockIndex).isPinConnected(tempOriginalPinO, tempPinIndex)) {
                    // Release comes before refresh, so the redrawn pin shows its disconnected
                    // state.
                    blocks.get(tempPinBlockIndex).releasePin(tempOriginalPinO, tempPinIndex);
                    blocks.get(tempPinBlockIndex).refreshPin(tempOriginalPinO, tempPinIndex);
                }
            }
        }

        //Luego el pin del final de la ruta puede estar conectado a otro bloque
        tempOriginalPinO = routes.get(index).getEndOrientation();
        // The end pin can belong to a different block than the start pin, so the block is looked
        // up again.
        tempPinIndex = routes.get(index).getEndPinNumber();
        //Y también se obtiene el ID del bloque conectado para posteriores busquedas
        tempPinBlockID = routes.get(index).getEndBlockId();
        //Se verifica si la ruta está conectada al pin de un bloque seleccionado
        if(isBlockSelected(tempPinBlockID)) {
            //Obtencion del index del bloque
            tempPinBlockIndex = selectedBlockIndex;
            //Se verifica si el ID siendo buscado coincide con el del bloque registrado
            if(blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                //Ahora se utiliza el ID original de la conexión para asignarlo a la pata
                blocks.get(tempPinBlockIndex).setPinValue(tempOriginalPinO, tempPinIndex, tempPinLegacyRouteID);
                //Si la pata sigue conectada, se libera y se refresca
                if(blocks.get(tempPinBlockIndex).isPinConnected(tempOriginalPinO, tempPinIndex)) {
                    blocks.get(tempPinBlockIndex).releasePin(tempOriginalPinO, tempPinIndex);
                    blocks.get(tempPinBlockIndex).refreshPin(tempOriginalPinO, tempPinIndex);
                }
            }
        }
    }
}
